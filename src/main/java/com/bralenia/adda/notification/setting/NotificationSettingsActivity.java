/*
 * Shows the notification settings screen: four switches, one per notification category, seeded
 * from shared preferences, plus a help text with tappable links and a button that opens a
 * notification test screen. The activity is the view for a presenter it creates in setUp and
 * detaches in onDestroy. When saving, the presenter reads the switch states back through the
 * getter methods here. Saving starts from the toolbar save item or from the unsaved-changes dialog
 * on back, and both paths save remote first, then local.
 */
package com.bralenia.adda.notification.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.AddaNotificationManager;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notification.testing.NotificationTestActivity;
import com.bralenia.adda.notification.testing.NotificationTestHelper;

public class NotificationSettingsActivity extends BaseActivity implements NotificationSettingView{

    @BindView(R.id.switchResponse)
    SwitchCompat switchResponse;
    @BindView(R.id.switchGroup)
    SwitchCompat switchGroup;
    @BindView(R.id.switchAdmin)
    SwitchCompat switchAdmin;
    @BindView(R.id.switchResident)
    SwitchCompat switchResident;
    @BindView(R.id.notification_help_tv)
    TextView notificationHelpTv;

    /**
     * Opened in the in-app web view when the FAQ part of the power-saving help line is tapped.
     */
    private final String helpLink = "https://faq.example/category/admins-dashboard/adda-notifications";
    /**
     * Created and attached in setUp and detached in onDestroy, so it is null before setUp runs.
     */
    private NotificationSettingPresenter<NotificationSettingView> settingPresenter;
    /**
     * Gates the unsaved-changes dialog in onBackPressed. It starts true, so back closes the screen
     * directly while it stays true.
     */
    private  boolean saved=true;
    /**
     * Convenience launcher. It starts the activity from the given context with no extra flags.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_settings;
    }

    @Override

    public void setUp(Bundle bundle) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must be attached before any save, because the save methods read the switches through
        // this view.
        settingPresenter = new NotificationSettingPresenterImpl<>();
        settingPresenter.onAttach(this);

        // The AutoStart help line is made tappable only when this returns true. Otherwise it stays
        // plain text ending in a line break.
        boolean autostart = NotificationTestHelper.canEnableAutoStart(this);
        SpannableString notificationHelpstr = new SpannableString(getString(R.string.notification_help_text) + "\n");

        String autostartStr = "1. " + getString(R.string.notification_help_auto_start);
        Spannable spanString = new SpannableString(autostartStr+"\n");
        if(autostart) {
            // the clickable part runs from "Enable AutoStart" through the trailing line break
            autostartStr += " Enable AutoStart\n";
            spanString = new SpannableString(autostartStr);
            // indexOf finds the first occurrence, which is the appended phrase unless the resource
            // text already contains it. In that case the span runs from the phrase to the end, 17
            // characters: 16 for the phrase plus the newline.
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NotificationTestHelper.enableAutoStart(NotificationSettingsActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link colour applied by the superclass but removes the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, autostartStr.indexOf("Enable AutoStart"), autostartStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String batterOptString = "2. " + getString(R.string.notification_help_power_saving);
        Spannable batterOptSpanable = new SpannableString(batterOptString);
        // The span runs from the first "Check our FAQ for details" to the end of the string. The
        // resource string must contain that phrase, otherwise indexOf returns -1 as the span
        // start.
        batterOptSpanable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(NotificationSettingsActivity.this, Uri.parse(helpLink), true);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, batterOptString.indexOf("Check our FAQ for details"), batterOptString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        notificationHelpTv.setMovementMethod(LinkMovementMethod.getInstance());
        // TextUtils.concat keeps each part's spans, joining the intro, the AutoStart line and the
        // power-saving line in that order. The line breaks come from the intro and AutoStart
        // strings.
        notificationHelpTv.setText(TextUtils.concat(notificationHelpstr,spanString, batterOptSpanable ));

        PreferenceHelper helper = PreferenceHelper.getInstance();
        // A missing preference reads as 1, so every category starts enabled until the user saves
        // otherwise.
        switchAdmin.setChecked(helper.getInt("admin_notification", 1) == 1 );
        switchResident.setChecked(helper.getInt("resident_notification", 1) == 1);
        switchGroup.setChecked(helper.getInt("group_notification", 1) == 1);
        switchResponse.setChecked(helper.getInt("response_notification", 1) == 1);

        // Registered after seeding, so only user changes mark the screen as unsaved.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saved = false;
            }
        };
        switchAdmin.setOnCheckedChangeListener(changeListener);
        switchResident.setOnCheckedChangeListener(changeListener);
        switchGroup.setOnCheckedChangeListener(changeListener);
        switchResponse.setOnCheckedChangeListener(changeListener);

        AddaNotificationManager.checkSystemNotifications(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before the superclass teardown, so a save response arriving later finds no
        // attached view and returns early.
        settingPresenter.onDetach();
        super.onDestroy();
    }

    @OnClick(R.id.layout_admin)
    void onAdminOptionClicked() {
        // Tapping anywhere on the row flips its switch. Nothing is saved until the save item or
        // the back dialog triggers a save.
        switchAdmin.setChecked(!switchAdmin.isChecked());
    }

    @OnClick(R.id.layout_resident)
    void onResidentOptionClicked() {
        switchResident.setChecked(!switchResident.isChecked());
    }

    @OnClick(R.id.layout_response)
    void onResponseOptionClicked() {
        switchResponse.setChecked(!switchResponse.isChecked());
    }

    @OnClick(R.id.layout_group)
    void onGroupOptionClicked() {
        switchGroup.setChecked(!switchGroup.isChecked());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The remote save only starts here and completes asynchronously. The local write therefore
        // happens immediately, whatever the server later returns.
        if (i == R.id.edit_save) {
            settingPresenter.saveSettingRemote();
            settingPresenter.saveSettingLocal();
            saved = true;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        if(!saved){
            new ADDADialog(this).setBodyText(getString(R.string.do_you_want_save_changes)).setPositive(getString(R.string.yes)).setNeutral(getString(R.string.no)).setListener(new ADDADialog.DialogListener() {
                @Override
                public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                    // Index 0 saves both ways, and any other button discards the changes. In both
                    // cases saved becomes true, so the re-entrant onBackPressed call takes the
                    // super branch and closes the screen.
                    if(buttonIndex == 0){
                        settingPresenter.saveSettingRemote();
                        settingPresenter.saveSettingLocal();
                    }
                    saved=true;
                    onBackPressed();
                }
            }).build().show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick(R.id.test_notification)
    public void showNotificationTestScreen() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("test_notification_clicked");
        NotificationTestActivity.start(NotificationSettingsActivity.this);
    }

    @Override
    public boolean isAdminNotificationChecked() {
        // Returns the live switch state, which the presenter reads at save time rather than
        // caching.
        return switchAdmin.isChecked();
    }

    @Override
    public boolean isResidentNotificationChecked() {
        return switchResident.isChecked();
    }

    @Override
    public boolean isGroupNotificationChecked() {
        return switchGroup.isChecked();
    }

    @Override
    public boolean isResponseNotificationChecked() {
        return switchResponse.isChecked();
    }
}
