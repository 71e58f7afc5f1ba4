package com.bralenia.adda.CustomWidgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Text field that opens a date picker when pressed and shows the picked date. The picker opens on
 * the date last set, or on today.
 */
public class DatePickerTextView extends AppCompatTextView {
    private DatePickerDialog mPickerDialog;
    private LocalDate mDate;
    private DateTimeFormatter dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE;

    public DatePickerTextView(Context context) {
        this(context, null);
    }

    public DatePickerTextView(Context context, AttributeSet attributeSet) {
        // Styled like the time picker field, as a drop-down.
        super(context, attributeSet, android.R.attr.dropDownSpinnerStyle);
        init();
    }

    public DatePickerTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        // DatePicker months run 0-11, LocalDate months 1-12.
        DatePickerDialog.OnDateSetListener listener = (datePicker, year, month, dayOfMonth) ->
                setDate(LocalDate.of(year, month + 1, dayOfMonth));
        final LocalDate today = LocalDate.now();
        mPickerDialog = new DatePickerDialog(getContext(), listener, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPickerDialog.show();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return false;
    }

    public LocalDate getDate() {
        return mDate;
    }

    /**
     * date must be non-null, because the formatter rejects null.
     */
    public void setDate(LocalDate date) {
        mDate = date;
        setText(dateFormatter.format(date));
        mPickerDialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    /**
     * Applies from the next setDate. The current text is not reformatted.
     */
    public void setDateFormatter(DateTimeFormatter formatter) {
        dateFormatter = formatter;
    }

    /**
     * Earliest day the picker offers, in epoch milliseconds.
     */
    public void setMinDate(long minDate) {
        mPickerDialog.getDatePicker().setMinDate(minDate);
    }
}
