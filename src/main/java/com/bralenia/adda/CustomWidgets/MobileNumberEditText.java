/*
 * A phone-number field with a country code picker laid over its start. After each layout and each
 * country change, the field's left padding is set to the picker's width, so digits begin just past
 * the picker. The picker is registered with the field, so full-number and validity queries go
 * through it. getNumber and the text-change hook read the field's own text instead. The text
 * colour may be set from XML and is copied to the picker.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;
import com.bralenia.adda.profile.MyProfileActivity;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class MobileNumberEditText extends FrameLayout {

    private EditText mobileET;
    private CountryCodePicker mCodePicker;

    public MobileNumberEditText(Context context) {
        this(context, null);
    }

    public MobileNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MobileNumberEditText, 0, 0);
        // Index 0 of the MobileNumberEditText styleable is the number colour; without it the field
        // keeps its current colour, which is still passed on to the picker.
        setNumberColor(typedArray.getColor(0, mobileET.getCurrentTextColor()));
        typedArray.recycle();

        mCodePicker.registerCarrierNumberEditText(mobileET);
        mCodePicker.setOnCountryChangeListener(() -> postResize());
    }

    private void inflateView() {
        inflate(getContext(), R.layout.view_country_code_mobile, this);

        mobileET = findViewById(R.id.mobile_et);
        mCodePicker = findViewById(R.id.country_code_picker);
        // The picker's text size follows the field's size, read in pixels and truncated to an int.
        mCodePicker.setTextSize((int)mobileET.getTextSize());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        postResize();
    }

    private void postResize() {
        // Posted, so the picker's width is read once the current layout pass has finished rather
        // than partway through it.
        mCodePicker.post(() -> {
            int paddingLeft = mCodePicker.getWidth();
            mobileET.setPadding(paddingLeft, mobileET.getPaddingTop(), mobileET.getPaddingRight(), mobileET.getPaddingBottom());
        });
    }

    public void setNumberColor(int color) {
        mobileET.setTextColor(color);
        // The colour is read back from the field, so the picker gets exactly the colour the field
        // now uses.
        mCodePicker.setContentColor(mobileET.getCurrentTextColor());
    }

    public boolean isValidFullNumber() {
        return mCodePicker.isValidFullNumber();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        mobileET.setOnEditorActionListener(onEditorActionListener);
    }

    public String getNumber() {
        // Keeps only the digits, so spaces typed in the field are dropped: "98765 43210" gives
        // "9876543210".
        return PhoneNumberUtil.normalizeDigitsOnly(mobileET.getText());
    }

    public void onTextChange(final MyProfileActivity.OnTextChangeListener onTextChangeListener) {
        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike getNumber, this removes only spaces, so other characters such as dashes
                // still reach the listener.
                onTextChangeListener.afterTextChanged(editable.toString().replaceAll(" ", ""));
            }
        });
    }

    public void setNumber(String number) {
        mobileET.setText(number);
    }

    public String getSelectedCountryCode() {
        return mCodePicker.getSelectedCountryCode();
    }

    public String getFullNumber() {
        return mCodePicker.getFullNumber();
    }

    public void setError(String error) {
        mobileET.setError(error);
    }
}
