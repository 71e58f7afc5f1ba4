package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bralenia.adda.R;

/**
 * What a list shows while it has no rows: an image, a header, a sub header and an action button.
 * Each can be given in XML; the button is shown only when XML gives it a text.
 */
public class EmptyStateView extends LinearLayout {
    private ImageView ivHeaderImage;
    private TextView tvHeader;
    private TextView tvSubHeader;
    private Button btnAction;

    public EmptyStateView(Context context) {
        this(context, null);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_empty_state_view, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ivHeaderImage = findViewById(R.id.empty_state_image);
        tvHeader = findViewById(R.id.empty_state_header);
        tvSubHeader = findViewById(R.id.empty_state_sub_header);
        btnAction = findViewById(R.id.empty_state_action);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView, defStyleAttr, 0);
        setHeaderImage(a.getDrawable(R.styleable.EmptyStateView_emptyStateImage));
        setHeaderText(a.getText(R.styleable.EmptyStateView_emptyStateHeader));
        setSubHeaderText(a.getText(R.styleable.EmptyStateView_emptyStateSubHeader));
        CharSequence action = a.getText(R.styleable.EmptyStateView_emptyStateAction);
        a.recycle();

        btnAction.setText(action);
        setButtonVisibility(!TextUtils.isEmpty(action));
    }

    public void setHeaderImage(Drawable headerImage) {
        ivHeaderImage.setImageDrawable(headerImage);
        ivHeaderImage.setVisibility(headerImage == null ? GONE : VISIBLE);
    }

    public void setHeaderText(CharSequence headerText) {
        tvHeader.setText(headerText);
        tvHeader.setVisibility(TextUtils.isEmpty(headerText) ? GONE : VISIBLE);
    }

    public void setSubHeaderText(CharSequence subHeaderText) {
        tvSubHeader.setText(subHeaderText);
        tvSubHeader.setVisibility(TextUtils.isEmpty(subHeaderText) ? GONE : VISIBLE);
    }

    public void setActionListener(OnClickListener listener) {
        btnAction.setOnClickListener(listener);
    }

    /**
     * Puts the icon after the button's text.
     */
    public void setActionRightIcon(@DrawableRes int icon) {
        btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    public void setButtonVisibility(boolean visible) {
        btnAction.setVisibility(visible ? VISIBLE : GONE);
    }
}
