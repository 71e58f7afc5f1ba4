/*
 * A ViewPager whose swipe paging can be turned off with setSwipeAllowed. While off, both touch
 * hooks return false before the pager sees the event, leaving touches to the pages or to parent
 * views.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    /**
     * Swiping starts enabled.
     */
    private boolean isSwipeAllowed = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSwipeAllowed(boolean allow) {
        isSwipeAllowed = allow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isSwipeAllowed) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSwipeAllowed) {
            return false;
        }

        return super.onTouchEvent(event);
    }
}
