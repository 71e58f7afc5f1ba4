/*
 * Fills the area below a wave line made of cubic Bézier segments. onLayout sets the wavelength
 * from the width and, when caching is on, records the waves into a Picture that onDraw replays.
 * Shape setters call requestLayout so the cache is re-recorded; the phase is applied outside the
 * recording and only needs invalidate.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;

import com.bralenia.adda.R;

public class WaveView extends View {
    private final Paint mPaint;

    private static final int MIN_WIDTH = 100;
    private static final int MIN_HEIGHT = 50;
    /**
     * With amplitude 10, the control points sit about 34.6 pixels above and below the baseline.
     */
    private static final double BEZ_CONST = Math.sqrt(3) * 2;
    private final Path mPath;
    private int mLevelHeight, mWaveAmplitude;
    private int numOfWaves = 1, mWavelength, mPhaseOffset;
    private Picture picture;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WaveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
        initAttrs(context, attributeSet);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.WaveView, 0, 0);
        mLevelHeight = a.getDimensionPixelSize(R.styleable.WaveView_levelHeight, 0);
        mWaveAmplitude = a.getDimensionPixelSize(R.styleable.WaveView_waveAmplitude, 0);
        numOfWaves = a.getInt(R.styleable.WaveView_numOfWaves, 1);
        mPaint.setColor(a.getColor(R.styleable.WaveView_waveColor, Color.DKGRAY));
        mPhaseOffset = a.getInt(R.styleable.WaveView_phaseOffset, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        // Integer division: width 1080 with 3 waves gives 360. numOfWaves 0 throws
        // ArithmeticException here.
        mWavelength = width / numOfWaves;
        if (picture != null) recordPicture(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts left by phase/360 of a wavelength: phase 90 with wavelength 360 moves the waves
        // 90 pixels left.
        canvas.translate(-(mPhaseOffset * mWavelength / 360), 0);
        if (picture != null) canvas.drawPicture(picture);
        else drawWaves(canvas, getHeight());
    }

    private void recordPicture(int width, int height) {
        final Canvas pCanvas = picture.beginRecording(width, height);
        drawWaves(pCanvas, height);
        picture.endRecording();
    }

    private void drawWaves(Canvas canvas, int height) {
        // Puts the origin on the baseline, mLevelHeight above the bottom, and flips y so positive
        // values point up.
        canvas.translate(0, height - mLevelHeight);
        canvas.scale(1, -1);
        // One extra wave keeps the right edge covered after a phase shift of up to one wavelength.
        final int vertices = numOfWaves + 1;
        mPath.reset();
        for (int i = 0; i < vertices; i++) {
            mPath.rCubicTo(mWavelength / 2, (float) (mWaveAmplitude * BEZ_CONST), mWavelength / 2,
                    (float) (-mWaveAmplitude * BEZ_CONST), mWavelength, 0);
        }
        // In the flipped space, this drops to the view's bottom edge and runs back to x 0; filling
        // closes the contour.
        mPath.rLineTo(0, -mLevelHeight);
        mPath.rLineTo(-mWavelength * vertices, 0);
        canvas.drawPath(mPath, mPaint);
    }

    public void setViewCacheEnabled(boolean enabled) {
        // The layout request makes onLayout record into the new picture; null makes onDraw draw
        // directly.
        picture = enabled ? new Picture() : null;
        requestLayout();
    }

    public void setLevelHeight(int levelHeight) {
        mLevelHeight = levelHeight;
        requestLayout();
    }

    public void setWaveAmplitude(int waveAmplitude) {
        mWaveAmplitude = waveAmplitude;
        requestLayout();
    }

    public void setNumOfWaves(int numOfWaves) {
        this.numOfWaves = numOfWaves;
        requestLayout();
    }

    public void setWaveColor(int waveColor) {
        mPaint.setColor(waveColor);
        requestLayout();
    }

    public void setPhaseOffset(int phaseOffset) {
        // Kept within 0 to 359 so the shift in onDraw stays under one wavelength.
        mPhaseOffset = floorMod(phaseOffset, 360);
        invalidate();
    }

    public static int floorMod(int x, int y) {
        // Rounds the quotient toward negative infinity. For floorMod(-30, 360), r starts at 0; the
        // signs differ and 0 * 360 is not -30, so r becomes -1 and the result is -30 + 360 = 330.
        int r = x / y;
        // if the signs are different and modulo not zero, adjust result
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return x - r * y;
    }
}
