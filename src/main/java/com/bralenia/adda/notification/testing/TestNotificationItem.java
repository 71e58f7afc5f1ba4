/*
 * Compound row for one notification check that inflates item_notification_setting into itself and
 * shows a title, an icon, a status text and a status icon. Styled attributes give the initial
 * title, colors, drawables and result. After that, callers drive the row through setResult,
 * setStatusText and the color setters. setResult decides which status parts show and marks a pass
 * by selecting the status icon. setStatusText also hides the text whenever it is empty, so
 * whichever of the two runs later sets the text's visibility.
 */
package com.bralenia.adda.notification.testing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestNotificationItem extends ConstraintLayout {
    private TextView titleTV;
    private TextView statusTV;
    private ImageView iconIV;
    private ImageView statusIV;

    /**
     * Holds one of the TestResult values, set first from the layout attribute and then by
     * setResult.
     */
    private int testResult;

    /**
     * Treated as "no tint" by init and setIconTint. Because 0 is also fully transparent black,
     * that color cannot be applied as a tint.
     */
    public static final int NO_COLOR = 0;

    public TestNotificationItem(Context context) {
        this(context, null);
    }

    public TestNotificationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestNotificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_notification_setting, this);
        titleTV = (TextView) findViewById(R.id.title_tv);
        statusTV = (TextView) findViewById(R.id.status_tv);
        iconIV = (ImageView) findViewById(R.id.icon_iv);
        statusIV = (ImageView) findViewById(R.id.status_iv);
        // LinkMovementMethod lets ClickableSpans in the status text receive taps, which the
        // activity's action links rely on.
        statusTV.setMovementMethod(new LinkMovementMethod());
        statusIV.setSelected(false);

        final Resources.Theme theme = context.getTheme();
        // Values come from the layout attributes, falling back to defStyleAttr. The array is
        // recycled right after init reads it.
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.TestNotificationItem, defStyleAttr, 0);
        init(array);
        array.recycle();
    }

    // Indices into R.styleable.TestNotificationItem
    private void init(@NonNull TypedArray a) {
        // The background resolves to the theme's selectable item background, which gives touch
        // feedback.
        setBackgroundResource(ResourceUtils.resolveAttrResource(getContext(),
                android.R.attr.selectableItemBackground));
        int primaryTextColor = ResourceUtils
                .resolveColorAttrResource(getContext(), android.R.attr.textColorPrimary);
        setTitleText(a.getString(6));
        setTitleTextColor(a.getColor(7, primaryTextColor));
        String statusText = a.getString(4);
        // A missing attribute gives null, and empty text makes setStatusText hide the view.
        if (statusText == null) statusText = "";
        setStatusText(statusText);
        setIcon(getDrawableFromResource(a, 0));
        setStatusIcon(getDrawableFromResource(a, 2));
        int iconTint = a.getColor(1, NO_COLOR);
        // Tint is applied only when the attribute is set; otherwise the icon keeps its own colors.
        if (iconTint != NO_COLOR) setIconTint(iconTint);
        setActionBackground(a.getDrawable(3));
        // Without the attribute the result is NONE, which hides both status parts.
        testResult = a.getInt(5, TestResult.NONE);
        setResult(testResult);
    }

    /**
     * The IntDef annotation checks these constants only at compile time; with source retention
     * they are plain ints at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TestResult.NONE, TestResult.PASS, TestResult.FAIL})
    public @interface TestResult {
        int NONE = 0;
        int PASS = 1;
        int FAIL = 2;
    }

    public String getTitleText() {
        return titleTV.getText().toString();
    }

    public void setTitleText(String title) {
        titleTV.setText(title);
    }

    public int getTitleTextColor() {
        return titleTV.getCurrentTextColor();
    }

    public void setTitleTextColor(int textColor) {
        titleTV.setTextColor(textColor);
    }

    public CharSequence getStatusText() {
        return statusTV.getText();
    }

    public void setStatusText(CharSequence statusText) {
        statusTV.setText(statusText);
        statusTV.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
    }

    public Drawable getIcon() {
        return iconIV.getDrawable();
    }

    public void setIcon(Drawable icon) {
        iconIV.setImageDrawable(icon);
    }

    /**
     * A non-zero color tints the current icon drawable, and NO_COLOR clears its tint list. The
     * tint is set on the drawable present now, so after setIcon it must be applied again.
     */
    public void setIconTint(int tintColor) {
        if (tintColor != NO_COLOR) {
            final Drawable drawable = getIcon();
            ColorStateList tintColorStateList = ColorStateList.valueOf(tintColor);
            DrawableCompat.setTintList(drawable, tintColorStateList);
        } else {
            final Drawable drawable = getIcon();
            DrawableCompat.setTintList(drawable, null);
        }
    }

    public Drawable getStatusIcon() {
        return statusIV.getDrawable();
    }

    public void setStatusIcon(Drawable status) {
        setStatusIcon(status, false);
    }

    /**
     * With animation, the new icon pulses after a short delay.
     */
    public void setStatusIcon(Drawable status, boolean withAnimation) {
        statusIV.setImageDrawable(status);
        if (withAnimation) animate(statusIV);
    }

    public void setActionBackground(Drawable actionBackground) {
        statusTV.setBackground(actionBackground);
    }

    /**
     * Returns the current TestResult value.
     */
    public int isChecked() {
        return testResult;
    }

    public void setResult(@TestResult int result) {
        testResult = result;
        // PASS hides the status text and selects the icon, FAIL shows both with the icon
        // unselected, and NONE hides both. A later setStatusText can still show or hide the text.
        if (testResult == TestResult.PASS) {
            statusTV.setVisibility(GONE);
            statusIV.setVisibility(VISIBLE);
            statusIV.setSelected(true);
        } else if (testResult == TestResult.FAIL) {
            statusTV.setVisibility(VISIBLE);
            statusIV.setVisibility(VISIBLE);
            statusIV.setSelected(false);
        } else {
            statusIV.setVisibility(GONE);
            statusTV.setVisibility(GONE);
        }
    }

    public void setActionClickListener(OnClickListener listener) {
        statusTV.setOnClickListener(listener);
    }

    /**
     * Scales the view to 1.3 and back on both axes together over 300 ms, starting 500 ms after the
     * call.
     */
    void animate(View v) {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.3f, 1f);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown.setDuration(300);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.3f, 1f);
        scaleDownY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDownY.setDuration(300);

        AnimatorSet scaleDownAnimatorSet = new AnimatorSet();
        scaleDownAnimatorSet.play(scaleDown).with(scaleDownY);
        scaleDownAnimatorSet.setStartDelay(500);
        scaleDownAnimatorSet.start();
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    Drawable getDrawableFromResource(TypedArray a, int resId) {
        // -1 marks a missing attribute and gives a null drawable. AppCompatResources also loads
        // vector drawables on older platform versions.
        final int id = a.getResourceId(resId, -1);
        return id != -1 ? AppCompatResources.getDrawable(getContext(), id) : null;
    }
}
