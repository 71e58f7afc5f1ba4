/*
 * Makes an image view square: the parent class measures it first, then one measured side is copied
 * onto the other, with the height preferred.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This tests the raw spec int, not its size. EXACTLY, or UNSPECIFIED with a nonzero size,
        // is positive. AT_MOST sets the sign bit, so an AT_MOST height falls through to the width
        // test.
        if(heightMeasureSpec > 0) {
            int newHeight = getMeasuredHeight();
            setMeasuredDimension(newHeight, newHeight);
        } else if(widthMeasureSpec > 0) {
            int newWidth = getMeasuredWidth();
            setMeasuredDimension(newWidth, newWidth);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
