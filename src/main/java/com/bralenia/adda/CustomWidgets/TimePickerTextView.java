/*
 * A text view that opens a time picker when pressed and shows the chosen time. The dialog is built
 * once, at construction, preset to the then-current time in 12-hour mode. A pick stores the time,
 * re-renders the text with the current formatter, then calls the optional listener.
 */
package com.bralenia.adda.CustomWidgets;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TimePickerTextView extends AppCompatTextView {
    private TimePickerDialog mPickerDialog;
    private OnTimeSetListener mListener;
    private LocalTime mTime;
    /**
     * The default ISO format shows a 14:05 pick as 14:05:00.
     */
    private DateTimeFormatter timeFormatter = DateTimeFormatter.ISO_LOCAL_TIME;

    public TimePickerTextView(Context context) {
        this(context, null);
    }

    public TimePickerTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.dropDownSpinnerStyle);
        init();
    }

    public TimePickerTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        TimePickerDialog.OnTimeSetListener listener = (timePicker, hours, minutes) -> {
            LocalTime time = LocalTime.of(hours, minutes);
            setTime(time);
            if (mListener != null) {
                mListener.onTimeSelected(time);
            }
        };
        final LocalTime now = LocalTime.now();
        mPickerDialog = new TimePickerDialog(getContext(), listener, now.getHour(), now.getMinute(), false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // The dialog opens on finger down. Finger up only reports a click, and every other
            // action is left unhandled.
            case MotionEvent.ACTION_DOWN:
               mPickerDialog.show();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return false;
    }

    public void setListener(OnTimeSetListener listener) {
        mListener = listener;
    }

    public LocalTime getTime() {
        // Null until a time is picked or setTime is called.
        return mTime;
    }

    public void setTime(LocalTime time) {
        mTime = time;
        setText(timeFormatter.format(time));
    }

    public void setTimeFormatter(DateTimeFormatter formatter) {
        // Only affects text set afterwards; the text already shown keeps the old format.
        timeFormatter = formatter;
    }

    public interface OnTimeSetListener {
        void onTimeSelected(LocalTime time);
    }
}
