package com.bralenia.adda.views.recyclerItemDecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space of a given height in dp below list items, filled with a colour (0 leaves it empty). It
 * goes below every item but the last, or, once setPosition is called, below that item only.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();
    private int position = RecyclerView.NO_POSITION;

    public SpaceDecoration(Context context, @ColorInt int color, float spaceDp) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
        paint.setColor(color);
    }

    /**
     * Puts the space below the item at this adapter position only; the list's item decorations
     * must then be invalidated.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private boolean hasSpace(View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == RecyclerView.NO_POSITION) return false;
        if (position != RecyclerView.NO_POSITION) return adapterPosition == position;
        return adapterPosition < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasSpace(view, parent, state)) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasSpace(child, parent, state)) continue;
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + space, paint);
        }
    }
}
