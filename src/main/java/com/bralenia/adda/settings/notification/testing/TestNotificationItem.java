/*
 * Shows one notification-test row: a title, an icon, a status icon and a status banner with a
 * tappable call-to-action image. All of these come from one inflated layout and are first filled
 * from styled attributes. The stored test result decides which status views show: on FAIL the
 * status icon and the banner, on PASS the status icon alone, and on NONE neither. Tapping the
 * action image passes the code stored by setCTAAction to the registered listener, and the row
 * itself performs no action.
 */
package com.bralenia.adda.settings.notification.testing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestNotificationItem extends ConstraintLayout implements View.OnClickListener {
    /**
     * Passing this to setIconTint clears the tint. Because it equals 0, a fully transparent color
     * can't be applied as a tint.
     */
    public static final int NO_COLOR = 0;
    private final TextView titleTV;
    private final TextView statusTV;
    private final ImageView iconIV;
    private final ImageView statusIV;
    private LinearLayout llNotificationStatus;
    private TextView tvNotificationStatus;
    private ImageView ivCtaNotificationStatus;
    @TestResult
    private int testResult;
    /**
     * Stays -1 until setCTAAction is called, so a tap before then reports -1 to the listener.
     */
    @CTAAction
    private int ctaAction = -1;
    private CTAActionListener ctaActionListener;

    public TestNotificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views must be inflated and looked up before init runs, because every setter it calls
        // reads these fields.
        inflate(context, R.layout.item_notification_setting, this);

        titleTV = findViewById(R.id.title_tv);
        statusTV = findViewById(R.id.status_tv);
        iconIV = findViewById(R.id.icon_iv);
        statusIV = findViewById(R.id.status_iv);
        llNotificationStatus = findViewById(R.id.ll_noti_status);
        tvNotificationStatus = findViewById(R.id.tv_notification_status);
        ivCtaNotificationStatus = findViewById(R.id.iv_cta_noti_status);
        ivCtaNotificationStatus.setOnClickListener(this);

        // Lets links inside the status text respond to taps.
        statusTV.setMovementMethod(new LinkMovementMethod());

        statusIV.setSelected(false);

        // The TypedArray is read only inside init and is recycled right after, so nothing may hold
        // on to it.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TestNotificationItem, defStyleAttr, 0);
        init(a);
        a.recycle();
    }

    public TestNotificationItem(Context context) {
        this(context, null);
    }

    public TestNotificationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(TypedArray a) {
        // Background
        setBackgroundResource(R.drawable.rounded_6dp_white_bg);

        // The theme's primary text color, used as the title color when the attribute at index 7 is
        // unset.
        @ColorInt int textColorPrimary = ResourceUtils.resolveColorAttrResource(getContext(), android.R.attr.textColorPrimary);

        // Title
        setTitleText(a.getString(6));
        setTitleTextColor(a.getColor(7, textColorPrimary));

        // Status
        String summaryText = a.getString(4);
        // A missing summary becomes empty text, which setStatusText treats as empty and so hides
        // the banner.
        if (summaryText == null) {
            summaryText = "";
        }
        setStatusText(summaryText);

        // Icon
        setIcon(getDrawableFromResource(a, 0));
        setStatusIcon(getDrawableFromResource(a, 2));
        setActionBackground(a.getDrawable(3));

        // Checked
        @TestResult int defaultChecked = a.getInt(5, 0);
        testResult = defaultChecked;
        // Applied last so that the result's visibility rules override the banner visibility
        // setStatusText just set. For example, a non-empty summary with result NONE leaves the
        // banner hidden.
        setResult(testResult);
    }

    public String getTitleText() {
        return titleTV.getText().toString();
    }

    public void setTitleText(String titleText) {
        titleTV.setText(titleText);
    }

    @ColorInt
    public int getTitleTextColor() {
        return titleTV.getCurrentTextColor();
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleTV.setTextColor(color);
    }

    public CharSequence getStatusText() {
        return statusTV.getText();
    }

    public void setStatusText(CharSequence statusText) {
        statusTV.setText(statusText);
        if (TextUtils.isEmpty(statusText)){
            statusTV.setVisibility(GONE);
        } else {
            statusTV.setVisibility(GONE);
        }

        tvNotificationStatus.setText(statusText);
        // The banner shows when the text is non-empty, but setResult also sets its visibility.
        // Calling this after setResult can therefore show the banner again.
        llNotificationStatus.setVisibility(TextUtils.isEmpty(statusText) ? GONE : VISIBLE);
    }

    public Drawable getIcon() {
        return iconIV.getDrawable();
    }

    public void setIcon(Drawable icon) {
        iconIV.setImageDrawable(icon);
    }

    /**
     * Tints only the drawable currently held by the icon view, so set the icon first; a drawable
     * set later is not tinted by this call.
     */
    public void setIconTint(@ColorInt int color) {
        if (color != NO_COLOR) {
            DrawableCompat.setTintList(getIcon(), ColorStateList.valueOf(color));
        } else {
            DrawableCompat.setTintList(getIcon(), null);
        }
    }

    public Drawable getStatusIcon() {
        return statusIV.getDrawable();
    }

    public void setStatusIcon(Drawable icon) {
        setStatusIcon(icon, false);
    }

    /**
     * With animate true the icon is swapped at once and then pulses through animate after its
     * delay.
     */
    public void setStatusIcon(Drawable icon, boolean animate) {
        statusIV.setImageDrawable(icon);
        if (animate) {
            animate(statusIV);
        }
    }

    public void setActionBackground(Drawable background) {
        statusTV.setBackground(background);
    }

    @TestResult
    public int isChecked() {
        return testResult;
    }

    public void setResult(@TestResult int result) {
        testResult = result;
        // Only PASS marks the status icon as selected. FAIL shows the same view unselected, plus
        // the banner.
        if (testResult == TestResult.PASS) {
            statusTV.setVisibility(GONE);
            statusIV.setVisibility(View.VISIBLE);
            statusIV.setSelected(true);
            llNotificationStatus.setVisibility(GONE);
        } else if (testResult == TestResult.FAIL) {
            statusTV.setVisibility(GONE);
            statusIV.setVisibility(View.VISIBLE);
            statusIV.setSelected(false);
            llNotificationStatus.setVisibility(VISIBLE);
        } else {
            // NONE, and any value other than PASS or FAIL, hides every status view.
            statusTV.setVisibility(GONE);
            statusIV.setVisibility(GONE);
            llNotificationStatus.setVisibility(GONE);
        }
    }

    /**
     * The code is stored even when it matches no case, and in that case the action image keeps its
     * previous drawable.
     */
    public void setCTAAction(@CTAAction int ctaAction){
        this.ctaAction = ctaAction;
        switch (ctaAction){
            case CTAAction.INTERNET:
                ivCtaNotificationStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_connect));
                break;
            case CTAAction.PHONE_NOTIFICATION:
                ivCtaNotificationStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cta_enable));
                break;
            case CTAAction.BATTERY:
                ivCtaNotificationStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cta_remove));
                break;
            default:

        }
    }

    @Override
    public void onClick(View v) {
        // The constructor registers this listener on the action image only.
        switch (v.getId()){
            case R.id.iv_cta_noti_status:
                if(ctaActionListener != null){
                    ctaActionListener.onCTAAction(ctaAction);
                }
                break;
        }
    }

    public void setCTAActionListener(CTAActionListener ctaActionListener) {
        this.ctaActionListener = ctaActionListener;
    }

    @IntDef({TestResult.NONE, TestResult.PASS, TestResult.FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TestResult {
        int NONE = 0;
        int PASS = 1;
        int FAIL = 2;
    }

    @IntDef({CTAAction.INTERNET, CTAAction.PHONE_NOTIFICATION, CTAAction.BATTERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CTAAction {
        int INTERNET = 1;
        int PHONE_NOTIFICATION = 2;
        int BATTERY = 3;
    }

    public interface CTAActionListener{
        void onCTAAction(int actionCode);
    }

    void animate(View view) {
        // Each axis grows to 130% and back over 300 ms. The set plays both together after a 500 ms
        // delay, so the pulse ends about 800 ms after the call.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.setDuration(300);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setDuration(300);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleX).with(scaleY);
        scaleDown.setStartDelay(500);

        scaleDown.start();
    }

    Drawable getDrawableFromResource(TypedArray a, int index) {
        // -1 marks an unset attribute and yields a null drawable. AppCompatResources also loads
        // vector drawables on older platforms.
        int resourceId = a.getResourceId(index, -1);
        if (-1 == resourceId) {
            return null;
        } else {
            return AppCompatResources.getDrawable(getContext(), resourceId);
        }
    }

}
