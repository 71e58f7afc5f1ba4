/*
 * Draws a divider after each visible RecyclerView child except the last child, and reserves
 * matching space through item offsets. The space is reserved for every adapter item except the
 * last. Vertical orientation puts the divider under each child and uses its intrinsic height; any
 * other orientation value draws to the right of each child using its intrinsic width. A second
 * constructor supplies a transparent drawable, so the space is kept but nothing is visible.
 */
package com.bralenia.adda.views.recyclerItemDecorations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mOrientation;
    /**
     * Reused for every child on each draw, so no Rect is allocated per frame.
     */
    private final Rect mBounds = new Rect();

    public DividerItemDecorator(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    /**
     * An empty gap of size pixels between items instead of a drawn divider.
     */
    public DividerItemDecorator(int size, int orientation) {
        this(gap(size), orientation);
    }

    /**
     * GradientDrawable.setSize sets the intrinsic width and height, so getItemOffsets reserves
     * size pixels while the transparent color draws nothing.
     */
    static Drawable gap(int size) {
        GradientDrawable gap = new GradientDrawable();
        gap.setColor(Color.TRANSPARENT);
        gap.setSize(size, size);
        return gap;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        // Any value other than VERTICAL, including invalid ones, takes the horizontal drawing
        // path.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Skips the last attached child, which matches the empty offset given to the last item,
        // although the last attached child is not always the last adapter item.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The divider fills the bottom strip of the decorated bounds, which is the space added
            // in getItemOffsets, and it follows translationY during item animations. For example,
            // a bounds bottom of 300 with an intrinsic height of 2 draws from 298 to 300.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            // The same clipping rule as drawVertical, applied to top and bottom.
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // Mirrors drawVertical along the x axis: the strip ends at the right edge of the
            // decorated bounds and shifts with translationX.
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no space, so no gap trails the list.
        if (parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
            outRect.setEmpty();
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
