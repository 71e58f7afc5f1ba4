/*
 * Adds offset pixels only to the item at the last adapter position of the state's item count. It
 * picks the right or bottom edge through the horizontal check shared from
 * StartOffsetItemDecoration.
 */
package com.bralenia.adda.views.recyclerItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space in pixels after the last item: at its right in a horizontal list, below it otherwise.
 */
public class EndOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public EndOffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed reports NO_POSITION and gets no space; every other item keeps the
        // rect it was given.
        if (position == RecyclerView.NO_POSITION || position != state.getItemCount() - 1) return;
        if (StartOffsetItemDecoration.isHorizontal(parent)) {
            outRect.right = offset;
        } else {
            outRect.bottom = offset;
        }
    }
}
