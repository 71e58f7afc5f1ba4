/*
 * Runs a device self-check for push notifications and shows each result as a row: internet, phone
 * notification setting, app notification setting and battery optimization. The presenter is
 * created and attached in setUp. It starts a run on every onStart and calls back the render
 * methods one by one on the main thread, then calls showNotificationTestResult for the status
 * panel. A failing row gets a tappable action word that opens the matching settings screen. A
 * failed overall test offers a help-ticket action that carries device info.
 */
package com.bralenia.adda.notification.testing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.apartmentaddaactivity.NewSoftwareHelpTicket;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notification.setting.NotificationSettingsActivity;

public class NotificationTestActivity extends BaseActivity implements NotificationTestView {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.internet_setting)
    TestNotificationItem internetSettingView;

    @BindView(R.id.phone_setting)
    TestNotificationItem phoneSettingView;

    @BindView(R.id.app_setting)
    TestNotificationItem appSettingView;

    @BindView(R.id.battery_setting)
    TestNotificationItem batterySettingView;

    //for status layout
    @BindView(R.id.status_header)
    TextView statusMsgHeaderView;

    @BindView(R.id.status_body)
    TextView statusMsgBodyView;

    @BindView(R.id.status_action)
    LinearLayout statusActionView;

    @BindView(R.id.status)
    LinearLayout statusView;

    @BindView(R.id.loader)
    ProgressBar loaderView;

    /**
     * Resolved once in setUp. The primary text color restores a passing row's title, while the
     * success and failure colors mark the status header and failing rows.
     */
    private int mTextColorPrimary;
    private int mSuccessColor;
    private int mFailureColor;
    /**
     * Request code passed along with the system settings screen opened from the internet row's
     * action link.
     */
    private static final int ENABLE_INTERNET = 1;

    private NotificationTestPresenter<NotificationTestView> notificationTestPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_test;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The presenter gets this activity both as its Context and, through onAttach, as the view
        // it renders into. Its posted callbacks check isViewAttached before touching the view.
        notificationTestPresenter = new NotificationTestPresenterImpl<>(this);
        notificationTestPresenter.onAttach(this);

        mTextColorPrimary = ResourceUtils.resolveColorAttrResource(this, android.R.attr.textColorPrimary);
        mSuccessColor = ContextCompat.getColor(this, R.color.adda_green);
        mFailureColor = ContextCompat.getColor(this, R.color.rgb_red);

        // NONE first makes the status panel visible and then hides it in the switch, so the screen
        // opens with only the four rows.
        showNotificationTestResult(NotificationTestView.State.NONE);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy makes later posts from the presenter's worker thread
        // skip rendering into this destroyed activity.
        notificationTestPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a settings screen opened by an action
        // link, so the checks refresh. The presenter ignores the call while a run is in progress
        // or a sent test notification is still awaited.
        notificationTestPresenter.startNotificationTest();
    }

    @OnClick(R.id.status_action)
    protected void onNotificationErrorActionPerformed() {
        // Passes device info to NewSoftwareHelpTicket under the "content" extra, then finishes, so
        // back navigation does not return to this screen.
        Intent intent = new Intent(this, NewSoftwareHelpTicket.class);
        intent.putExtra("content",
                NotificationTestHelper.getDeviceInfo(this));
        startActivity(intent);
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationTestActivity.class));
    }

    @Override
    public void renderInternetSettingTest(boolean isInternetConnected) {
        // A failing row gets a red title and icon plus a status line ending in a tappable action
        // word. A passing row restores the primary title color, clears the icon tint and empties
        // the status text, which hides it.
        if (!isInternetConnected) {
            internetSettingView.setResult(TestNotificationItem.TestResult.FAIL);
            internetSettingView.setTitleTextColor(mFailureColor);
            internetSettingView.setIconTint(mFailureColor);
            String description = getString(R.string.internet_setting_desc);
            String actionText = getString(R.string.connect);
            // The span starts after the description and the two-character ". " separator. For
            // example, an 11-character description puts the action word at index 13, and the span
            // runs to the end, so only that word is clickable.
            SpannableString statusText = new SpannableString(description + ". " + actionText);
            statusText.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the general system settings screen, not a network-specific one.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), ENABLE_INTERNET);
                }
            }, description.length() + 2, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            internetSettingView.setStatusText(statusText);
        } else {
            internetSettingView.setResult(TestNotificationItem.TestResult.PASS);
            internetSettingView.setTitleTextColor(mTextColorPrimary);
            internetSettingView.setIconTint(TestNotificationItem.NO_COLOR);
            internetSettingView.setStatusText("");
        }
    }

    @Override
    public void renderPhoneSettingTest(boolean isPhoneNotificationSettingEnabled) {
        if (!isPhoneNotificationSettingEnabled) {
            phoneSettingView.setResult(TestNotificationItem.TestResult.FAIL);
            phoneSettingView.setTitleTextColor(mFailureColor);
            phoneSettingView.setIconTint(mFailureColor);
            String description = getString(R.string.phone_notification_setting_desc);
            String actionText = getString(R.string.enable);
            SpannableString statusText = new SpannableString(description + ". " + actionText);
            statusText.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens this app's system settings page through the helper.
                    NotificationTestHelper.openAppSettingActivity(NotificationTestActivity.this);
                }
            }, description.length() + 2, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneSettingView.setStatusText(statusText);
        } else {
            phoneSettingView.setResult(TestNotificationItem.TestResult.PASS);
            phoneSettingView.setIconTint(TestNotificationItem.NO_COLOR);
            phoneSettingView.setTitleTextColor(mTextColorPrimary);
            phoneSettingView.setStatusText("");
        }
    }

    @Override
    public void renderAppSettingTest(boolean isAppNotificationSettingEnabled, String disabledChannelIds) {
        if (!isAppNotificationSettingEnabled) {
            appSettingView.setResult(TestNotificationItem.TestResult.FAIL);
            appSettingView.setTitleTextColor(mFailureColor);
            appSettingView.setIconTint(mFailureColor);
            String description = getString(R.string.app_notification_setting_desc);
            String actionText = getString(R.string.enable);
            SpannableString statusText = new SpannableString(description + ". " + actionText);
            statusText.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NotificationTestActivity.this, NotificationSettingsActivity.class);
                    // CLEAR_TOP reuses an existing NotificationSettingsActivity in the task and
                    // finishes the activities above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, description.length() + 2, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            appSettingView.setStatusText(statusText);
        } else {
            appSettingView.setResult(TestNotificationItem.TestResult.PASS);
            appSettingView.setTitleTextColor(mTextColorPrimary);
            appSettingView.setIconTint(TestNotificationItem.NO_COLOR);
            appSettingView.setStatusText("");
            // Even when the app setting passes, some channels may be disabled. The row keeps its
            // PASS result but gets a status line listing them, and because setStatusText runs
            // after setResult, the non-empty text makes the line visible again.
            if (!TextUtils.isEmpty(disabledChannelIds)) {
                int titleResId = R.plurals.some_app_notification_disabled;
                // disabledChannelIds is comma separated, and the part count picks the plural form:
                // "a,b" gives 2. The whole string is passed as the format argument.
                int count = TextUtils.split(disabledChannelIds, ",").length;String descriptionFormat = getResources()
                        .getQuantityString(titleResId, count, disabledChannelIds);
                // The formatted string is parsed as HTML. The span offset below uses the parsed
                // length, which matches the text that goes into statusText.
                Spanned description = Html.fromHtml(descriptionFormat);
                String actionText = getString(R.string.enable);
                SpannableString statusText = new SpannableString(description + ". " + actionText);
                statusText.setSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NotificationTestActivity.this, NotificationSettingsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, description.length() + 2, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                appSettingView.setStatusText(statusText);
            }
        }
    }

    @Override
    public void renderBatterySettingTest(boolean isBatterySaverOn, boolean isAppIgnoringBatteryOptimization) {
        // The row fails when the app is not exempt from battery optimization.
        if (!isAppIgnoringBatteryOptimization) {
            batterySettingView.setResult(TestNotificationItem.TestResult.FAIL);
            batterySettingView.setTitleTextColor(mFailureColor);
            batterySettingView.setIconTint(mFailureColor);
            String description = getString(R.string.app_battery_setting);
            String actionText = getString(R.string.setting);
            SpannableString statusText = new SpannableString(description + ". " + actionText);
            statusText.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Starting the screen only when some activity resolves the intent avoids an
                    // ActivityNotFoundException on devices that lack this settings page.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }, description.length() + 2, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            batterySettingView.setStatusText(statusText);
        } else {
            batterySettingView.setResult(TestNotificationItem.TestResult.PASS);
            batterySettingView.setTitleTextColor(mTextColorPrimary);
            batterySettingView.setIconTint(TestNotificationItem.NO_COLOR);
            batterySettingView.setStatusText("");
        }
    }

    @Override
    public void showNotificationTestResult(State state) {
        // The help action shows only on FAILURE, and on PENDING the body text is hidden and the
        // loader shown. NONE hides the whole panel in the switch below.
        statusActionView.setVisibility(state == State.FAILURE ? View.VISIBLE : View.GONE);
        statusMsgBodyView.setVisibility(state == State.PENDING ? View.GONE : View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        loaderView.setVisibility(state == State.PENDING ? View.VISIBLE : View.GONE);
        // Scrolls to the bottom so the status panel below the rows comes into view.
        scrollView.fullScroll(View.FOCUS_DOWN);

        switch (state) {
            case SUCCESS:
                statusMsgHeaderView.setTextColor(mSuccessColor);
                statusMsgHeaderView.setText(R.string.success_notification_header);
                statusMsgBodyView.setText(R.string.success_notification_body);
                break;
            case PENDING:
                // PENDING sets only the header, because the body is hidden above and its old text
                // needs no reset.
                statusMsgHeaderView.setTextColor(ContextCompat.getColor(this, android.R.color.primary_text_light));
                statusMsgHeaderView.setText(R.string.generating_notification);
                break;
            case FAILURE:
                statusMsgHeaderView.setTextColor(mFailureColor);
                statusMsgHeaderView.setText(R.string.error_notification_header);
                statusMsgBodyView.setText(R.string.error_notification_body);
                break;
            case NONE:
                statusView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Base for the action spans: it keeps the default link styling from super, then draws the text
     * bold and without an underline. Each subclass supplies onClick.
     */
    private abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setUnderlineText(false);
        }
    }
}
