package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab strip for a pager: one tab per page, labelled with the page title, kept in step with the
 * pager both ways.
 */
public class BuzzarTabStrip extends TabLayout {

    public BuzzarTabStrip(Context context) {
        super(context);
    }

    public BuzzarTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
