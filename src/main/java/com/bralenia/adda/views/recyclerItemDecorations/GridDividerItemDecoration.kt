/*
 * Paints divider drawables between the cells of a RecyclerView grid with numColumns columns and
 * reserves room for them. getItemOffsets gives each cell outside the first column a left gap as
 * wide as horizontalDivider, and each cell past the first row a top gap as tall as
 * verticalDivider. onDraw then fills those gaps. A null drawable gets a zero offset and is not
 * drawn.
 */
package com.bralenia.adda.views.recyclerItemDecorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds dividers to a RecyclerView whose
 * layoutManager is a GridLayout
 */
class GridDividerItemDecoration(private val numColumns: Int,
                                private var horizontalDivider: Drawable?,
                                private var verticalDivider: Drawable?) : RecyclerView.ItemDecoration() {


    /**
     * Runs before the children are drawn, so the dividers show only in the gaps the offsets leave.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) {
            return
        }
        horizontalDivider?.let { drawHorizontalDividers(it, canvas, parent) }
        verticalDivider?.let { drawVerticalDividers(it, canvas, parent) }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // pad the left for non-first-column elements to make room for the divider
        if (parent.getChildAdapterPosition(view) % numColumns != 0) {
            outRect.left = horizontalDivider?.intrinsicWidth ?: 0
        }

        // pad the top for non-first-row elements to make room for the divider
        if (parent.getChildAdapterPosition(view) >= numColumns) {
            outRect.top = verticalDivider?.intrinsicHeight ?: 0
        }
    }

    private fun drawHorizontalDividers(horizontalDivider: Drawable, can: Canvas, parent: RecyclerView) {
        (0 until parent.childCount).forEach { pos ->
            if (pos % numColumns != 0) {
                val child = parent.getChildAt(pos)
                val top = child.top
                val leftOffset = child.left
                // The bounds cover the gap to the child's left: from intrinsicWidth pixels left of
                // its left edge up to that edge, over the child's full height.
                horizontalDivider.setBounds(
                    leftOffset - horizontalDivider.intrinsicWidth,
                    top,
                    leftOffset,
                    child.bottom
                )
                horizontalDivider.draw(can)
            }
        }
    }

    /**
     * Children whose adapter position is before numColumns are the first row and get no divider above them.
     */
    private fun drawVerticalDividers(verticalDivider: Drawable, can: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        if (childCount == 0) {
            return
        }
        (0 until childCount).forEach { pos ->
            val child = parent.getChildAt(pos)
            if (parent.getChildAdapterPosition(child) < numColumns) {
                return@forEach
            }
            val leftOffset = child.left
            val top = child.top
            // The bounds cover the gap above the child: intrinsicHeight pixels tall, ending at the
            // child's top and as wide as the child.
            verticalDivider.setBounds(
                leftOffset,
                top - verticalDivider.intrinsicHeight,
                child.right,
                top
            )
            verticalDivider.draw(can)
        }
    }
}
