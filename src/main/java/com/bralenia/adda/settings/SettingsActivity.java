/*
 * Builds the settings screen from the "setting_options" preference, a JSON list of SettingOption
 * items. Each option with a known id gets a row with its name, an icon and a click that opens the
 * matching screen, while unknown ids are logged and left out. The resident ID card, at-home and
 * panic alert rows check a preference at click time and open FeatureNotAvailableActivity when the
 * feature is off. After the loop, the visitor entry row's label is shown or hidden by
 * "is_app_to_app_notification_enabled".
 */
package com.bralenia.adda.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.FeatureNotAvailableActivity;
import com.bralenia.adda.apartmentaddaactivity.SoftwareHelpActivity;
import com.bralenia.adda.atHome.AtHomeActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.panic.PanicAlertConfigurationActivity;
import com.bralenia.adda.pojo.updatePermission.globaldata.SettingOption;
import com.bralenia.adda.settings.emailNotifications.EmailNotificationSettingActivity;
import com.bralenia.adda.settings.gateBroadcast.GateBroadcastSettingActivity;
import com.bralenia.adda.settings.gatekeeper.GatekeeperSettingsActivity;
import com.bralenia.adda.settings.notification.NotificationSettingsActivity;
import com.bralenia.adda.settings.visitorEntryNotification.VisitorEntryNotificationsActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.setting_list_ll)
    LinearLayout settingListLayout;

    /**
     * Label of the visitor entry row, kept so its visibility can be set once every row is built.
     */
    private TextView visitorEntryNotificationsView;
    private PreferenceHelper preferenceHelper;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setupSettingList();
    }

    private void setupSettingList() {
        String preference = PreferenceHelper.getInstance().getString("setting_options");
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        settingListLayout.removeAllViews();
        // Click lambdas read their feature flags through this helper when tapped, not when built.
        preferenceHelper = PreferenceHelper.getInstance();
        Type listType = new TypeToken<ArrayList<SettingOption>>() {
        }.getType();
        // Gson gives null for a missing or empty preference string, so the method returns with no
        // rows.
        List<SettingOption> settingOptions = new Gson().fromJson(preference, listType);
        if (settingOptions == null) {
            return;
        }
        for (final SettingOption option : settingOptions) {
            final View itemView = inflater.inflate(R.layout.item_row_setting, settingListLayout, false);
            ImageView settingIv = itemView.findViewById(R.id.iv_icon);
            TextView settingTv = itemView.findViewById(R.id.item_tv);
            settingTv.setText(option.getName());
            switch (option.getId()) {
                case "vis_verification_settings":
                    settingIv.setImageResource(R.drawable.ic_setting_vis_verification);
                    itemView.setOnClickListener(v -> startActivity(new Intent(this, VisitorEntryNotificationsActivity.class)));
                    visitorEntryNotificationsView = settingTv;
                    break;
                case "adda_support":
                    settingIv.setImageResource(R.drawable.ic_settings_support);
                    itemView.setOnClickListener(v -> startActivity(new Intent(this, SoftwareHelpActivity.class)));
                    break;
                case "resident_id_card":
                    settingIv.setImageResource(R.drawable.ic_settings_id_card);
                    itemView.setOnClickListener(v -> {
                        // -1 is the default for a missing "show_resident_id_card", so any stored
                        // value opens the card, and the option's name becomes its title.
                        if (preferenceHelper.getInt("show_resident_id_card", -1) != -1) {
                            ResidentIDCardActivity.start(this, option.getName());
                        } else {
                            Intent intent = new Intent(this, FeatureNotAvailableActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "notification_settings":
                    settingIv.setImageResource(R.drawable.ic_settings_notifications);
                    itemView.setOnClickListener(v -> NotificationSettingsActivity.start(this));
                    break;
                case "email_notification_settings":
                    settingIv.setImageResource(R.drawable.ic_settings_email);
                    itemView.setOnClickListener(v -> EmailNotificationSettingActivity.start(this));
                    break;
                case "gatekeeper_settings":
                    settingIv.setImageResource(R.drawable.ic_settings_gatekeeper);
                    itemView.setOnClickListener(v -> GatekeeperSettingsActivity.start(this));
                    break;
                case "at_home_no":
                    settingIv.setImageResource(R.drawable.ic_settings_at_home);
                    itemView.setOnClickListener(v -> {
                        // Only a stored value of exactly 1 counts as premium; a missing key gives
                        // -1.
                        boolean isPremium = preferenceHelper.getInt("is_gatekeeper_premium", -1) == 1;
                        if (isPremium) {
                            AtHomeActivity.start(this);
                        } else {
                            Intent intent = new Intent(this, FeatureNotAvailableActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "config_panic_alert":
                    settingIv.setImageResource(R.drawable.ic_settings_panic);
                    itemView.setOnClickListener(v -> {
                        // Any level above zero enables panic alert configuration; zero or below
                        // shows the unavailable screen.
                        boolean isPremium = preferenceHelper.getInt("panic_alert_level") > 0;
                        if (isPremium) {
                            startActivity(new Intent(this, PanicAlertConfigurationActivity.class));
                        } else {
                            startActivity(new Intent(this, FeatureNotAvailableActivity.class));
                        }
                    });
                    break;
                case "gate_broadcast":
                    settingIv.setImageResource(R.drawable.ic_setting_broadcast);
                    itemView.setOnClickListener(v -> GateBroadcastSettingActivity.start(this));
                    break;
                default:
                    Timber.d("Not found setting %s", option.getId());
                    // continue skips addView, so an unrecognised id adds no row.
                    continue;
            }
            settingListLayout.addView(itemView);
        }
        if (visitorEntryNotificationsView != null) {
            // Only the label TextView is hidden, not the whole row; the flag defaults to false
            // when absent.
            visitorEntryNotificationsView.setVisibility(preferenceHelper.getBoolean("is_app_to_app_notification_enabled", false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        // Layout resource this activity supplies to BaseActivity.
        return R.layout.activity_settings;
    }
}
