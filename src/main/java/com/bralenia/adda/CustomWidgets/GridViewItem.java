/*
 * Square image view for grid cells: its height is measured under the same constraint as its width.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GridViewItem extends AppCompatImageView {

    public GridViewItem(Context context) {
        super(context);

    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height follows width, keeping the item square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact 120px width spec yields a view measured at 120px by 120px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
