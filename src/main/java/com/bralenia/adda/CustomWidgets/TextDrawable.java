/*
 * A Drawable that fills its clip area with a background colour and paints one line of text centred
 * in it, optionally scaled about the centre. The Paint holds the text colour, size, alpha and
 * colour filter. The setters only change state, so a change shows on the next draw.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class TextDrawable extends Drawable {
    private static final float DEFAULT_TEXT_SIZE = 15.f;

    private int mBackgroundColor;
    private Paint mPaint;
    private String mText;
    private float textScale = 1f;
    private Rect canvasRect = new Rect();
    private Rect rect = new Rect();

    public TextDrawable(String text, float textSize) {
        mText = text;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        setTextColor(Color.WHITE);
        setTextSize(textSize);
    }

    public TextDrawable(Context context, String text) {
        // Uses 15sp, converted to pixels with the context's display metrics.
        this(text, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The clip bounds, not getBounds(), define the area that is filled and centred on.
        canvas.getClipBounds(canvasRect);
        int cHeight = canvasRect.height();
        int cWidth = canvasRect.width();
        mPaint.getTextBounds(mText, 0, mText.length(), rect);
        // Centres the measured glyph box rather than the advance width. With cWidth 100, rect.left
        // 2 and width 40, x is 50 - 20 - 2 = 28, so the glyphs span 30 to 70. y likewise places
        // the baseline so the box's middle lands on cHeight / 2.
        float x = cWidth / 2f - rect.width() / 2f - rect.left;
        float y = cHeight / 2f + rect.height() / 2f - rect.bottom;
        canvas.drawColor(mBackgroundColor);
        int saveCount = canvas.save();
        // Scaling about the centre keeps the text centred. Save and restore stop the scale from
        // leaking into later drawing on this canvas.
        canvas.scale(textScale, textScale, cWidth / 2f, cHeight / 2f);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mPaint.measureText(mText, 0, mText.length());
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns the font's recommended line spacing as the height.
        return mPaint.getFontMetricsInt(null);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }
}
