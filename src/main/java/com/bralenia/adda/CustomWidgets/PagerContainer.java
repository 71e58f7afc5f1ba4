package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds an ApartmentAddaViewPager narrower than itself so the neighbouring pages show at the
 * sides; children are not clipped, and touches anywhere in the container scroll the pager.
 */
public class PagerContainer extends FrameLayout {
    private ApartmentAddaViewPager mPager;
    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager is expected as the first child.
        mPager = (ApartmentAddaViewPager) getChildAt(0);
    }

    public ApartmentAddaViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    /**
     * A touch outside the pager is moved to the pager's centre, keeping its movement, so the
     * pages at the sides can be dragged too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialTouch.x = (int) ev.getX();
            mInitialTouch.y = (int) ev.getY();
        }
        ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
        return mPager.dispatchTouchEvent(ev);
    }
}
