package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager for layouts that name it.
 */
public class ApartmentAddaViewPager extends ViewPager {

    public ApartmentAddaViewPager(Context context) {
        super(context);
    }

    public ApartmentAddaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
