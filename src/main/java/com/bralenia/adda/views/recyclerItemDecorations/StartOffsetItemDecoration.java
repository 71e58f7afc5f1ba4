/*
 * Adds offset pixels only to the item at adapter position 0, choosing its left or top edge by the
 * list's orientation; every other item keeps the rect it was given.
 */
package com.bralenia.adda.views.recyclerItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space in pixels before the first item: at its left in a horizontal list, above it otherwise.
 */
public class StartOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public StartOffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A removed view reports NO_POSITION (-1), not 0, so it gets no space.
        if (parent.getChildAdapterPosition(view) != 0) return;
        if (isHorizontal(parent)) {
            outRect.left = offset;
        } else {
            outRect.top = offset;
        }
    }

    /**
     * Package-private so EndOffsetItemDecoration shares it; grid managers answer by their
     * orientation, and any other manager, or none, counts as vertical.
     */
    static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
    }
}
