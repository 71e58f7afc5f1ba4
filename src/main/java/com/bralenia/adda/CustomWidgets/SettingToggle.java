package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bralenia.adda.R;

/**
 * One settings row: a header, a sub header under it and an on/off switch at the end.
 */
public class SettingToggle extends LinearLayout {
    private final TextView tvHeader;
    private final TextView tvSubHeader;
    private final SwitchCompat toggle;

    public SettingToggle(Context context) {
        this(context, null);
    }

    public SettingToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_setting_toggle, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHeader = findViewById(R.id.setting_toggle_header);
        tvSubHeader = findViewById(R.id.setting_toggle_sub_header);
        toggle = findViewById(R.id.setting_toggle_switch);
    }

    public CharSequence getHeaderText() {
        return tvHeader.getText();
    }

    public void setHeaderText(CharSequence headerText) {
        tvHeader.setText(headerText);
    }

    public CharSequence getSubHeaderText() {
        return tvSubHeader.getText();
    }

    public void setSubHeaderText(CharSequence subHeaderText) {
        tvSubHeader.setText(subHeaderText);
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }
}
