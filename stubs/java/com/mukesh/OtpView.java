// Stand-in for the OtpView library (not served by any registry), written from this app's calls.
package com.mukesh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for a numeric one-time code, drawn as one box per digit. Input stops at the box
 * count, and the completion listener gets the code whenever all boxes are filled, by typing or by
 * setText.
 */
public class OtpView extends AppCompatEditText {

    /** The app's codes are six digits (SMS codes, and the six-digit checks before verifying). */
    private static final int ITEM_COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float itemSize;
    private final float itemSpacing;
    private final float boxRadius;
    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemSize = 48 * density;
        itemSpacing = 8 * density;
        boxRadius = 4 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        otpCompletionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (otpCompletionListener != null && text.length() == ITEM_COUNT) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }

    // Digits are always typed or deleted at the end, box after box.
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.round(ITEM_COUNT * itemSize + (ITEM_COUNT - 1) * itemSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = Math.round(itemSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Boxes shrink to fit a narrower view, and the row is centred.
        float size = Math.min(Math.min(itemSize, availableHeight),
                (availableWidth - (ITEM_COUNT - 1) * itemSpacing) / ITEM_COUNT);
        float rowWidth = ITEM_COUNT * size + (ITEM_COUNT - 1) * itemSpacing;
        float left = getPaddingLeft() + (availableWidth - rowWidth) / 2;
        float top = getPaddingTop() + (availableHeight - size) / 2;

        int color = getCurrentTextColor();
        TextPaint textPaint = getPaint();
        textPaint.setColor(color);
        Paint.Align align = textPaint.getTextAlign();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baselineShift = -(textPaint.descent() + textPaint.ascent()) / 2;

        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = left + i * (size + itemSpacing);
            box.set(x, top, x + size, top + size);
            // Filled boxes and the box the next digit goes into are drawn in full colour.
            boxPaint.setColor(color);
            if (i > length) {
                boxPaint.setAlpha(Math.round(Color.alpha(color) * 0.4f));
            }
            canvas.drawRoundRect(box, boxRadius, boxRadius, boxPaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, box.centerX(), box.centerY() + baselineShift, textPaint);
            }
        }
        textPaint.setTextAlign(align);
    }
}
