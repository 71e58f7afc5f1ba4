/*
 * Shows and edits the gatekeeper notification settings: a switch for app notifications, a switch
 * for automated IVR calls, and a chosen notification tone. On setup it fetches the current values
 * from the notification service, caches the two flags in PreferenceHelper and fills the switches.
 * Each switch listener compares both switches with their cached flags to enable or disable the Save
 * menu item. Save posts both switch states back and rewrites the cached flags on success. Picking a
 * tone in NotificationToneDialog calls back into onToneChanged, which sends the new sound to the
 * server and updates the label only when that call succeeds.
 */
package com.bralenia.adda.settings.gatekeeper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.VonaToneHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class GatekeeperSettingsActivity extends BaseActivity implements NotificationToneDialog.OnToneChangeListener {

    @BindView(R.id.vona_switch)
    SwitchCompat vonaSwitch;
    @BindView(R.id.ivr_switch)
    SwitchCompat ivrSwitch;
    @BindView(R.id.tv_tone_name)
    TextView tvToneName;

    /**
     * True when a switch differs from its cached flag. onCreateOptionsMenu reads it to enable
     * Save, and pressing Save clears it.
     */
    private boolean showUpdate = false;
    /**
     * Name of the current tone, passed to NotificationToneDialog so it can preselect that row. It
     * is null until the fetch or a tone change sets it.
     */
    private String toneName;

    public static void start(Context context) {
        Intent intent = new Intent(context, GatekeeperSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setTitle("Gatekeeper Settings");
        // The fetch result arrives later on the main thread, after the listeners below are
        // attached, so filling the switches from it also runs those listeners.
        loadSetting();
        vonaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Automated calls need app notifications, so turning notifications off while IVR is on
            // shows an error and forces IVR off. That setChecked(false) re-enters the IVR
            // listener, and the assignment below then overwrites the showUpdate value it set.
            if (!vonaSwitch.isChecked() && ivrSwitch.isChecked()) {
                showErrorMessage("Please enable App Notification to enable Automated Call for Visitor Verification.");
                ivrSwitch.setChecked(false);
            }
            // Both switches are compared with their cached flags, so a pending IVR change keeps
            // Save enabled. For example, notifications off with a cached flag
            // of true gives showUpdate true.
            showUpdate = vonaSwitch.isChecked() != PreferenceHelper.getInstance().getBoolean("opted_out_from_vona")
                    || ivrSwitch.isChecked() != PreferenceHelper.getInstance().getBoolean("ivr_enabled");
            // Re-runs onCreateOptionsMenu so the Save item picks up the new showUpdate.
            invalidateOptionsMenu();
        });
        ivrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same rule from the IVR side: switching IVR on while notifications are off is
            // refused. The switch flips back, which re-enters this listener with IVR off.
            if (!vonaSwitch.isChecked() && ivrSwitch.isChecked()) {
                showErrorMessage("Please enable App Notification to enable Automated Call for Visitor Verification.");
                ivrSwitch.setChecked(false);
            }
            showUpdate = vonaSwitch.isChecked() != PreferenceHelper.getInstance().getBoolean("opted_out_from_vona")
                    || ivrSwitch.isChecked() != PreferenceHelper.getInstance().getBoolean("ivr_enabled");
            invalidateOptionsMenu();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gatekeeper_settings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        menu.findItem(R.id.edit_save).setEnabled(showUpdate);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.edit_save:
                // Both switches are sent together. showUpdate is reset at once rather than on
                // success, so Save stays disabled after the request until a switch changes again.
                saveSetting(vonaSwitch.isChecked(), ivrSwitch.isChecked());
                showUpdate = false;
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.cl_change_ringtone)
    void changeRingtone() {
        NotificationToneDialog
                .newInstance(toneName)
                .show(getSupportFragmentManager(), "notification_tone_dialog");
    }

    @Override
    public void onToneChanged(String toneName) {
        String vonaSound = VonaToneHelper.getVonaSound(toneName);
        // The tone name is mapped to the server's sound value. The filter drops the response if
        // the activity is no longer created. The label and toneName change only after the server
        // accepts the value, and failures go to showErrorMessage.
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService().updateVonaNotificationSound(vonaSound)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> isCreated())
                .subscribe(response -> {
                    setToneName(toneName);
                }, this::showErrorMessage);
    }

    private void saveSetting(boolean vonaStatus, boolean ivrStatus) {
        JsonObject request = new JsonObject();
        request.addProperty("case", "update");
        request.addProperty("vona_status", vonaStatus);
        request.addProperty("ivr_status", ivrStatus);
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .appToAppPreferences(request.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("%s", response);
                    // Cached flags are updated only on success, so the listeners afterwards
                    // compare against what the server holds.
                    PreferenceHelper.getInstance().saveBoolean("opted_out_from_vona", vonaStatus);
                    PreferenceHelper.getInstance().saveBoolean("ivr_enabled", ivrStatus);
                    showSuccessMessage("Your setting has been updated successfully!!");
                }, e -> showErrorMessage(e));
    }

    private void loadSetting() {
        JsonObject request = new JsonObject();
        request.addProperty("case", "fetch");
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .appToAppPreferences(request.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that is not a JSON object is ignored, leaving the switches in
                    // their layout state.
                    if (response.isJsonObject()) {
                        JsonObject result = response.getAsJsonObject();
                        Timber.d("%s", result);
                        boolean vonaStatus = result.get("vona_status").getAsBoolean();
                        boolean ivrStatus = result.get("ivr_status").getAsBoolean();
                        boolean ivrFeatureStatus = result.get("is_ivr_enabled").getAsBoolean();
                        // Flags are cached before the switches are set. The listeners fired by
                        // setChecked then compare against the fetched values and leave showUpdate
                        // false.
                        PreferenceHelper.getInstance().saveBoolean("opted_out_from_vona", vonaStatus);
                        PreferenceHelper.getInstance().saveBoolean("ivr_enabled", ivrStatus);
                        // Views are touched only while isStarted() holds; the cached flags above
                        // are saved either way.
                        if (isStarted()) {
                            setToneName(VonaToneHelper.getToneName(result.get("vona_sound").getAsString()));
                            // Notifications are set before IVR so the IVR listener sees the
                            // fetched notification state. A fetched IVR on with notifications off
                            // would be turned off with an error.
                            vonaSwitch.setChecked(vonaStatus);
                            ivrSwitch.setChecked(ivrStatus);
                            // is_ivr_enabled controls only visibility. A hidden IVR switch still
                            // carries its fetched ivr_status into Save.
                            if (ivrFeatureStatus) {
                                ivrSwitch.setVisibility(View.VISIBLE);
                            } else {
                                ivrSwitch.setVisibility(View.GONE);
                            }
                        }
                    }
                }, e -> showErrorMessage(e));
    }

    /**
     * Keeps the field and the label in step; the field is what the tone dialog preselects.
     */
    private void setToneName(String toneName) {
        this.toneName = toneName;
        tvToneName.setText(toneName);
    }
}
