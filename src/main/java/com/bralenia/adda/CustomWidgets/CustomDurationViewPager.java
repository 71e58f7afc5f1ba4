package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * SwipeViewPager whose page changes take a set time. ViewPager keeps its Scroller private, so
 * setScrollDuration swaps in a CustomScroll by reflection; if that fails the default timing stays.
 */
public class CustomDurationViewPager extends SwipeViewPager {

    public CustomDurationViewPager(Context context) {
        super(context);
    }

    public CustomDurationViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Milliseconds for every later page change, whether from a swipe or from setCurrentItem.
     */
    public void setScrollDuration(int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            CustomScroll scroller = new CustomScroll(getContext(), new DecelerateInterpolator());
            scroller.setmDuration(duration);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Timber.e(e);
        }
    }
}
