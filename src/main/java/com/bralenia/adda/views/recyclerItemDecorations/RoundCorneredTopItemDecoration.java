package com.bralenia.adda.views.recyclerItemDecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints a white sheet behind the list's items, from the top of the first item down, with its
 * two top corners rounded, so the list reads as a card laid over what is behind it.
 */
public class RoundCorneredTopItemDecoration extends RecyclerView.ItemDecoration {
    private static final float CORNER_RADIUS_DP = 16f;

    private final GradientDrawable sheet = new GradientDrawable();
    private final int radius;

    public RoundCorneredTopItemDecoration(Context context) {
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, context.getResources().getDisplayMetrics());
        sheet.setColor(Color.WHITE);
        // Top-left, top-right, bottom-right, bottom-left, each as an x and y radius.
        sheet.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        int top = -radius;
        View first = parent.getChildAt(0);
        // Once the first item has scrolled away the sheet starts above the top edge, so no
        // corner shows.
        if (parent.getChildAdapterPosition(first) == 0) {
            top = first.getTop() + Math.round(first.getTranslationY());
        }
        sheet.setBounds(0, top, parent.getWidth(), parent.getHeight());
        sheet.draw(c);
    }
}
