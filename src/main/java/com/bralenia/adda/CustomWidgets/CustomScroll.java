/*
 * A Scroller that gives every scroll one fixed duration, 5000 ms unless setmDuration changes it,
 * whatever duration callers pass.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomScroll extends Scroller
{
    private int mDuration = 5000;
    public CustomScroll(Context context) {
        super(context);
    }

    public CustomScroll(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CustomScroll(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setmDuration(int time) {
       mDuration = time;
    }

    /**
     * For example, startScroll(0, 0, 300, 0, 250) still lasts mDuration, 5000 ms by default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // Ignore receiving duration parameter
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        // Ignore receiving duration parameter
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
