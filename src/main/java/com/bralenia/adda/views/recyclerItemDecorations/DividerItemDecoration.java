/*
 * Hands offsets and drawing to a DividerItemDecorator built for the list's current orientation. It
 * keeps that decorator and builds a new one only on first use or when the orientation has changed
 * since the last call. The size constructor turns a pixel size into a gap drawable through
 * DividerItemDecorator.gap, then takes the drawable path.
 */
package com.bralenia.adda.views.recyclerItemDecorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider, or an empty gap of a given size in pixels, between the items of a list, running the
 * way the list's LinearLayoutManager runs (vertical without one). The drawing is DividerItemDecorator's.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private DividerItemDecorator decorator;
    /**
     * -1 matches neither RecyclerView.HORIZONTAL (0) nor VERTICAL (1).
     */
    private int orientation = -1;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(int size) {
        this(DividerItemDecorator.gap(size));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        decorator(parent).getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        decorator(parent).onDraw(c, parent, state);
    }

    private DividerItemDecorator decorator(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids report their orientation too;
        // any other manager, or none, counts as vertical.
        int current = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).getOrientation() : RecyclerView.VERTICAL;
        if (decorator == null || current != orientation) {
            orientation = current;
            decorator = new DividerItemDecorator(divider, orientation);
        }
        return decorator;
    }
}
