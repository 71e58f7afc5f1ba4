/*
 * Text view drawn in the edit-text style that acts as a button: a touch-down calls the listener
 * given by setListener, and a touch-up performs a normal click.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class PickerTextView extends AppCompatTextView {

    private OnClickListener mListener;

    public PickerTextView(Context context) {
        this(context, null);
    }

    public PickerTextView(Context context, AttributeSet attrs) {
        // Defaults to the platform edit-text style, so the view looks like an input field; the
        // one-argument constructor also passes through here.
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public PickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setListener must have been called before the first touch. Down and up are
                // consumed, while other actions such as move or cancel return false.
                mListener.onClick();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
