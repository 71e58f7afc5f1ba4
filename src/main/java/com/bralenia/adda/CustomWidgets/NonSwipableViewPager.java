package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager the user cannot swipe; pages change only from code.
 */
public class NonSwipableViewPager extends SwipeViewPager {

    public NonSwipableViewPager(Context context) {
        super(context);
        setSwipeAllowed(false);
    }

    public NonSwipableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSwipeAllowed(false);
    }
}
