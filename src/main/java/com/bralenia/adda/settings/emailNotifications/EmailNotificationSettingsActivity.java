/*
 * Screen with five switches for e-mail notification settings, driven by a presenter. setUp builds
 * the presenter over this activity's private preferences, attaches itself, shows the stored
 * values, then asks the server for fresh ones. The save menu item hands the current switch states
 * to the presenter, and onDestroy detaches it. Tapping a row only flips its switch; nothing is
 * stored until save.
 */
package com.bralenia.adda.settings.emailNotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class EmailNotificationSettingsActivity extends BaseActivity implements EmailNotificationSettingsView {
    @BindView(R.id.switch_notification_forum_discussions)
    SwitchCompat switchForumNotification;
    @BindView(R.id.switch_notification_groups)
    SwitchCompat switchSubGroupDiscussion;
    @BindView(R.id.switch_notification_poll_notice_uploads)
    SwitchCompat switchUploadNotifications;
    @BindView(R.id.switch_notification_daily_digest)
    SwitchCompat switchDailyDigest;
    @BindView(R.id.switch_notification_weekly_digest)
    SwitchCompat switchWeeklyDigest;

    /**
     * Created in setUp and detached in onDestroy; the getters and setters below are how it reads
     * and writes the bound switches.
     */
    private EmailNotificationSettingsPresenter<EmailNotificationSettingsView> settingsPresenter;

    public EmailNotificationSettingsActivity() {
    }

    /**
     * Needs no extras, because all state comes from preferences and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EmailNotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_email_settings;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // getPreferences gives a file private to this activity, so these flags live apart from
        // other preference files.
        settingsPresenter = new EmailNotificationSettingsPresenterImpl<>(getPreferences(Context.MODE_PRIVATE));
        // Attaching must come before initView and fetchSettings, since both push values into the
        // view through the presenter.
        settingsPresenter.onAttach(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Local values appear first, and fetchSettings may overwrite them when its response
        // arrives on the main thread.
        settingsPresenter.initView();
        settingsPresenter.fetchSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit_profile menu supplies the save item; any other item falls through to the
        // superclass.
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_save) {
            settingsPresenter.saveSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detached before the superclass teardown; the presenter's network callbacks test
        // isViewAttached before touching the view.
        settingsPresenter.onDetach();
        super.onDestroy();
    }

    @OnClick(R.id.layout_notification_forum)
    void onForumOptionClicked() {
        // The whole row acts as a tap target for its switch, and the new state stays only in the
        // widget until save.
        switchForumNotification.setChecked(!switchForumNotification.isChecked());
    }

    @OnClick(R.id.layout_notification_subgroup_discussion)
    void onSubGroupOptionClicked() {
        switchSubGroupDiscussion.setChecked(!switchSubGroupDiscussion.isChecked());
    }

    @OnClick(R.id.layout_notification_uploads)
    void onUploadsOptionClicked() {
        switchUploadNotifications.setChecked(!switchUploadNotifications.isChecked());
    }

    @OnClick(R.id.layout_notification_daily_digest)
    void onDailyDigestOptionClicked() {
        switchDailyDigest.setChecked(!switchDailyDigest.isChecked());
    }

    @OnClick(R.id.layout_notification_weekly_digest)
    void onWeeklyDigestOptionClicked() {
        switchWeeklyDigest.setChecked(!switchWeeklyDigest.isChecked());
    }

    /**
     * Each getter and setter pair maps one switch to one setting field; the forum switch stands
     * for realtimeOther.
     */
    @Override
    public boolean getForumOptionChecked() {
        return switchForumNotification.isChecked();
    }

    @Override
    public void setForumOptionChecked(boolean checked) {
        switchForumNotification.setChecked(checked);
    }

    @Override
    public boolean getSubGroupOptionChecked() {
        return switchSubGroupDiscussion.isChecked();
    }

    @Override
    public void setSubGroupOptionChecked(boolean checked) {
        switchSubGroupDiscussion.setChecked(checked);
    }

    @Override
    public boolean getUploadsOptionChecked() {
        return switchUploadNotifications.isChecked();
    }

    @Override
    public void setUploadsOptionChecked(boolean checked) {
        switchUploadNotifications.setChecked(checked);
    }

    @Override
    public boolean getDailyDigestOptionChecked() {
        return switchDailyDigest.isChecked();
    }

    @Override
    public void setDailyDigestOptionChecked(boolean checked) {
        switchDailyDigest.setChecked(checked);
    }

    @Override
    public boolean getWeeklyDigestOptionChecked() {
        return switchWeeklyDigest.isChecked();
    }

    @Override
    public void setWeeklyDigestOptionChecked(boolean checked) {
        switchWeeklyDigest.setChecked(checked);
    }
}
