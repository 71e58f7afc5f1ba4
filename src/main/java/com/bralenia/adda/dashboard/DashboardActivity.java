/*
 * Hosts the home screen: it puts a DashboardItemFragment in the flDashboard container, wires the
 * toolbar icons to settings, direct messages and the notification list, and fills a spinner with
 * registered apartments so the user can switch between them. Lifecycle callbacks drive the
 * refreshes. onStart registers a local broadcast receiver and re-reads the unread count, onResume
 * fetches permissions (at most once per five seconds) and may queue a feedback dialog, and onStop
 * unregisters the receiver. Network replies come back through responseReceived and errorReceived,
 * keyed by request type, and apartment-switch results come back through addaSwitched and
 * switchADDAError. The unread badge is driven by the preference key notification_count, which the
 * fetch reply, the broadcast receiver and the notification click all write.
 */
package com.bralenia.adda.dashboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.SwitchADDAListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.AddaNotificationManager;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.appFeedback.AppFeedbackDialog;
import com.bralenia.adda.atHome.AtHomeActivity;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog.ServiceFeedbackActivity;
import com.bralenia.adda.direct_messages.DirectMessagesActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.SwitchADDAHelper;
import com.bralenia.adda.helpers.UpdateHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mobileVerification.traiVerification.TraiConfirmationActivity;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.myUnit.members.RentalDialogInfo;
import com.bralenia.adda.notification.list.NotificationListActivity;
import com.bralenia.adda.pojo.AddaData;
import com.bralenia.adda.pojo.updatePermission.globaldata.ServiceReqDetails;
import com.bralenia.adda.settings.SettingsActivity;
import com.bralenia.adda.sync.SyncAdapter;
import com.bralenia.adda.tnc.TermsActivity;
import com.bralenia.adda.utils.AddaUtils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The ViewPager page callbacks are implemented as empty methods; the spinner, click, Volley and
 * switch callbacks carry the screen's behaviour.
 */
public class DashboardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, VolleyResponseListener, SwitchADDAListener {

    /**
     * Request code passed to the Play update flow; onActivityResult matches on it so that other
     * results still reach the superclass.
     */
    private static final int REQUEST_CODE_UPDATE_APP = 100;
    /**
     * Request type given to AddaNotificationManager and matched in responseReceived, which routes
     * the reply to handleNotification.
     */
    private final int GET_NOTIFICATION = 2;
    /**
     * Request type matched in both responseReceived and errorReceived; on error a fixed invitation
     * text is shared instead of a server link.
     */
    private final int SHARE_LINK = 5;
    private ImageView ivProfilePicture;
    private ImageView ivDM;

    private TextView tvDMUnread;

    @BindView(R.id.tvSwitchAddaText)
    TextView switchAddaTV;

    @BindView(R.id.tvCurrentADDAName)
    TextView tvCurrentAddaName;

    @BindView(R.id.spSwitchAddaSpinner)
    Spinner spSwitchAdda;


    @BindView(R.id.toolbardashboard)
    Toolbar toolbardashboard;

    private List<AddaData> addaList;

    private ProgressDialog progressDialog;
    private SwitchADDAHelper switchAddaHelper;
    private AddaListAdapter switchAddaAdapter;

    private PreferenceHelper preferenceHelper;

    private AppUpdateManager appUpdateManager;
    private PreferenceHelper appPreferences;
    private DashboardItemFragment dashboardItemFragment;
    /**
     * Set in onStop and not cleared again here, so the feedback check in onResume only runs once
     * the screen has been stopped at least once; the first resume after creation never shows it.
     */
    private boolean hasPausedOnce;
    private TextView tvNotificationCount;
    private ImageView imageViewMenuIcon;
    /**
     * Placeholder and fallback image for the menu icon; setUp swaps in the vector drawable on API
     * 21 and above.
     */
    private int logoRes = R.drawable.ic_logo;

    /**
     * Mirror of the customization_pacific preference, read in setUp and again after each
     * permission fetch; when true the direct-message icon is hidden.
     */
    private boolean isPacificEnabled;
    /**
     * True only between onResume and onPause, so the delayed feedback dialog is not shown once the
     * screen has gone to the background.
     */
    private boolean isActive;

    /**
     * Counts runs of fetchNotifications and is not reset anywhere in this class, so the retry
     * limit covers the whole activity instance.
     */
    private int currentCount = 0;
    /**
     * Retry posted by handleNotification after an error reply: runs 1 and 2 fetch again, and run 3
     * onward does nothing, so there are at most two retries.
     */
    private final Runnable fetchNotifications = () -> {
        currentCount++;
        if (currentCount < 3) {
            fetchUnreadNotification();
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK makes the dashboard the only activity in a fresh task, so going
     * back from it leaves the app; NEW_TASK also allows a non-activity context to start it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * Returns a plain intent with no flags, for callers that want the dashboard stacked on their
     * own task.
     */
    public static Intent startIntent(Context context) {
        return new Intent(context, DashboardActivity.class);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        preferenceHelper = PreferenceHelper.getInstance();
        appPreferences = PreferenceHelper.getAppPreferences();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logoRes = R.drawable.ic_logo_vector;
        }

        // Initialize Dashboard Screen
        dashboardItemFragment = new DashboardItemFragment();
        // The fragment is kept in a field because updateUI and handleSwitchAdda later call into it
        // directly.
        loadFragment(dashboardItemFragment, R.id.flDashboard, false, false, dashboardItemFragment.getTag());

        // Set Toolbar
        setSupportActionBar(toolbardashboard);
        // These toolbar children are found by hand rather than through the view binding, so they
        // stay null until setUp has run.
        ivProfilePicture = (ImageView) toolbardashboard.findViewById(R.id.ivProfilePicture);
        ivDM = toolbardashboard.findViewById(R.id.ivDM);
        tvDMUnread = toolbardashboard.findViewById(R.id.tvDMUnread);
        imageViewMenuIcon = toolbardashboard.findViewById(R.id.menu_icon);

        isPacificEnabled = preferenceHelper.getBoolean("customization_pacific", false);

        // The direct-message icon is hidden when the customization_pacific preference is on.
        ivDM.setVisibility(isPacificEnabled ? View.GONE : View.VISIBLE);

        View notificationView = toolbardashboard.findViewById(R.id.rlUnreadNotificationCount);
        notificationView.setOnClickListener(this);
        tvNotificationCount = toolbardashboard.findViewById(R.id.tvUnreadNotificationCount);

        ivProfilePicture.setOnClickListener(this);
        ivDM.setOnClickListener(this);

        // Set Switch Adda
        switchAddaHelper = new SwitchADDAHelper(this, this);
        // The list is copied into a new ArrayList that the adapter shares, so updateUI can refill
        // it in place and notify the adapter; if no apartments are registered yet, it starts
        // empty.
        addaList = new ArrayList<>(AddaUtils.INSTANCE.getRegisteredAddas());
        switchAddaAdapter = new AddaListAdapter(this, addaList);
        spSwitchAdda.setAdapter(switchAddaAdapter);
        // onItemSelected ignores the position that showCurrentApartment stores in the spinner tag,
        // so only a real change of apartment starts a switch.
        spSwitchAdda.setOnItemSelectedListener(this);

        // The same fetch runs again in onStart, so a new screen requests the count twice.
        fetchUnreadNotification();

        SyncAdapter.initializeSyncAdapter(this);
        ADDAController.getInstance().syncNow(this, 0);
        // Created up front so the switch callbacks can dismiss it without a null check;
        // onItemSelected replaces it with a configured dialog.
        progressDialog = new ProgressDialog(this);

        // The Play update check is started only from setUp, so it runs once per creation of the
        // screen.
        checkPlayStoreForUpdates();
    }

    @OnClick(R.id.cardSwitchAdda)
    void openSwitchAddaPopup() {
        // Tapping the card opens the spinner's dropdown as if the spinner itself had been tapped.
        spSwitchAdda.performClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so broadcasts only bump the badge while the
        // screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceived,
                new IntentFilter("broadcast_received"));

        // Refreshes the apartment name, the photo and the badge from stored data, then asks the
        // server for a fresh unread count.
        showCurrentApartment();
        displayProfilePicture();
        fetchUnreadNotification();
        showNotificationCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Throttled inside getPermissions, so frequent resumes do not each hit the server.
        getPermissions();
        showFeedbackIfRequired();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasPausedOnce = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceived);
    }

    private void showNotificationCount() {
        // A stored count of zero or below hides the badge; any positive count is shown as its
        // number.
        if(isFinishing()) return;

        int notificationCount = preferenceHelper.getInt("notification_count", 0);
        if(notificationCount > 0) {
            tvNotificationCount.setVisibility(View.VISIBLE);
            tvNotificationCount.setText(String.valueOf(notificationCount));
        } else {
            tvNotificationCount.setVisibility(View.GONE);
        }
    }

    private void fetchUnreadNotification() {
        // The reply reaches responseReceived with GET_NOTIFICATION as its request type.
        AddaNotificationManager.getUnreadNotification(this, this, GET_NOTIFICATION, "scroll");
    }

    private void getPermissions() {
        long lastSyncTime = preferenceHelper.getLong("last_sync_time", 0);

        // The fetch is skipped when the last successful one was under 5000 ms ago; Math.abs also
        // treats a stored time up to five seconds in the future as recent. For example, 3000 ms
        // ago returns early and 6000 ms ago fetches. The time is saved only on success, so after a
        // failure every resume tries again.
        if(Math.abs(System.currentTimeMillis() - lastSyncTime) < 1000 * 5) {
            Timber.d("Synced recently ");
            return;
        }
        DashboardPresenter.getInstance().fetchUpdateAllPermission(permissions -> {
            preferenceHelper.saveLong("last_sync_time", System.currentTimeMillis());
            // Authentication and crash data are set before the isFinishing check, so they run even
            // when the screen is closing; only the UI work below is skipped then.
            Utilities.verifyAuthentication(this);
            Utilities.initCrashlyticsUserData();
            if(isFinishing()) return;

            Utilities.loadImage(this, preferenceHelper.getString("menu_icon"), logoRes, imageViewMenuIcon, false);

            updateUI();

            onPermissionsUpdate();
            // A missing dmCount counts as 0, which hides the direct-message badge.
            int dmCount = permissions.has("dmCount") ? permissions.get("dmCount").getAsInt() : 0;
            if(dmCount > 0) {
                tvDMUnread.setVisibility(View.VISIBLE);
                tvDMUnread.setText(String.valueOf(dmCount));
            } else {
                tvDMUnread.setVisibility(View.GONE);
            }
        }, throwable -> {
            Timber.e(throwable);
            // On failure the authentication check still runs, and no sync time is saved.
            Utilities.verifyAuthentication(this);
        });
    }

    private void showCurrentApartment() {
        if(isFinishing()) {
            return;
        }

        int aptId = UserDataHelper.getCurrentAptId();

        // Looks for the spinner position whose item id equals the current apartment id. Storing
        // that position as the tag before setSelection(i, false) lets onItemSelected recognise the
        // selection as the current one and skip a switch. If no item matches, the spinner and the
        // name label keep their old state.
        for (int i = 0; i < switchAddaAdapter.getCount(); i++) {
            if (aptId == switchAddaAdapter.getItemId(i)) {
                spSwitchAdda.setTag(i);
                spSwitchAdda.setSelection(i, false);

                // Backslashes are stripped from the stored name before it is shown.
                tvCurrentAddaName.setText(UserDataHelper.getAddaName().replace("\\", ""));
                return;
            }
        }
    }

    private void openDirectMessages() {
        Intent intent = new Intent(this, DirectMessagesActivity.class);
        startActivity(intent);
    }

    private void showFeedbackIfRequired() {
        // Worked cases: 10 launches with skip_count 0 shows the dialog; 15 launches with
        // skip_count 1 does not; 30 launches with skip_count 1 shows it, since 30 is at least 20
        // and a multiple of 10.
        if (appPreferences.getBoolean("do_not_show_rating")) {
            return;
        }
        if (hasPausedOnce) {
            int countAppLaunch = appPreferences.getInt("app_launch_count");
            int skipCount = appPreferences.getInt("skip_count");

            if (countAppLaunch >= 10 && skipCount == 0) {
                showFeedbackDialog();
            } else if (countAppLaunch >= 20 && countAppLaunch % 10 == 0) {
                showFeedbackDialog();
            }
        }
    }

    private void showFeedbackDialog() {
        // After a two-second delay, the flag on the application object limits the feedback dialog
        // to one per app run, and isActive keeps it from appearing after onPause.
        new Handler().postDelayed(() -> {
            if(ApartmentAddaApp.getInstance().isFeedbackDialogShown()) return;

            if(!isFinishing() && isActive) {
                DialogFragment dialogFragment = AppFeedbackDialog.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "Feedback");
                ApartmentAddaApp.getInstance().setFeedbackDialogShown(true);
            }
        }, 2000);
    }

    private boolean showAtHomeDialog() {
        // The default of -1 makes a missing key count as not premium, and only the exact value 1
        // shows the dialog. The return value tells onPermissionsUpdate whether a dialog was shown,
        // so it knows whether to clear the pending flag.
        boolean isGatekeeperPremium = preferenceHelper.getInt("is_gatekeeper_premium", -1) == 1;

        if(isGatekeeperPremium) {
            new ADDADialog(this)
                    .setHeader(getString(R.string.add_at_home_header))
                    .setBodyText(getString(R.string.edit_at_home_number_description))
                    .setPositive(getString(R.string.add_number))
                    .setNeutral(getString(R.string.cancel))
                    .setListener((dialog, which) -> {
                        // 0 is the positive button
                        if(which == 0) {
                            AtHomeActivity.start(this);
                        }
                    }).build().show();

            return true;
        } else {
            return false;
        }
    }

    private void displayProfilePicture() {
        // The default picture is used while the stored profile photo loads, or when none is
        // stored.
        Utilities.loadImage(this, preferenceHelper.getString("profile_photo"),
                R.drawable.default_picture_icon, ivProfilePicture, true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the stored tag is the current apartment being reselected, so no
        // switch starts.
        if(spSwitchAdda != null && spSwitchAdda.getTag() != null && ((Integer)spSwitchAdda.getTag()) == position) {
            return;
        }

        try {
            AddaData data = switchAddaAdapter.getItem(position);
            // A fresh non-cancelable dialog replaces the earlier one, so the user waits until
            // addaSwitched or switchADDAError dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Switching to " + data.getName());
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The adapter's row id is used as the apartment id and sent as text.
            switchAddaHelper.switchADDA(id + "");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("switch_adda_clicked");
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Do Nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Do Nothing
    }

    @Override
    public void onPageSelected(int position) {
        //Do Nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Do Nothing
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Only the notification case builds an intent; the other two cases start their screens
        // directly.
        switch (view.getId()) {
            case R.id.ivProfilePicture:
                SettingsActivity.start(this);
                break;
            case R.id.ivDM:
                openDirectMessages();
                break;
            case R.id.rlUnreadNotificationCount:
                intent = new Intent(this, NotificationListActivity.class);

                // Opening the list resets the stored count to 0 and hides the badge before the
                // list screen starts.
                preferenceHelper.saveInt("notification_count", 0);
                showNotificationCount();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void responseReceived(String response, int requestType) {
        // Unparseable JSON or a missing key is caught and logged, which leaves the UI as it was; a
        // share reply must contain data.result holding the link.
        try {
            switch (requestType) {
                case SHARE_LINK:
                    JSONObject jobjResponse = new JSONObject(response);
                    JSONObject dataObject = jobjResponse.getJSONObject("data");
                    String urlShared = dataObject.getString("result");
                    Intent shareIntent = Utilities.shareApp(urlShared);

                    startActivity(shareIntent);
                    break;
                case GET_NOTIFICATION:
                    JSONObject jsonObject = new JSONObject(response);
                    handleNotification(jsonObject);
                    break;
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestType) {
        // Only share failures are handled here; a failed notification fetch is ignored, so retries
        // follow only an error_message inside a successful reply.
        switch (requestType) {
            case SHARE_LINK:
                try {
                    String url = "Hey we are on ApartmentADDA. Join us through \n" +
                            "Android App : https://play.google.com/store/apps/details?id=com.bralenia.adda&hl=en" +
                            "\niOS App : https://itunes.apple.com/in/app/apartmentadda/id753845888?mt=8";
                    Intent shareIntent = Utilities.shareApp(url);
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Timber.e(ex);
                }
                break;
        }
    }

    @Override
    public void addaSwitched(String result, String addaName, String successMessage) {
        // The result and the apartment name are not used; only the server message is shown.
        handleSwitchAdda(successMessage);
    }

    @Override
    public void switchADDAError(String error) {
        try {
            // Resetting the spinner to the current apartment keeps the failed choice from staying
            // selected; the error is then shown in red.
            progressDialog.dismiss();
            showCurrentApartment();
            int color = android.R.color.holo_red_light;
            ViewUtils.showSnackBar(tvCurrentAddaName, color, error, this);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void handleSwitchAdda(String message) {
        try {
            progressDialog.dismiss();
            // Reloads the menu icon for the new apartment, with logoRes shown while it loads or
            // when no icon is stored.
            Glide.with(this).load(preferenceHelper.getString("menu_icon")).placeholder(logoRes).fallback(logoRes).into(imageViewMenuIcon);

            int color = R.color.edittext_dark_green;

            ViewUtils.showSnackBar(tvCurrentAddaName, color, message, this);

            // After a switch, the name, unread count, authentication, switch label and fragment
            // are all refreshed for the new apartment.
            showCurrentApartment();
            fetchUnreadNotification();
            Utilities.verifyAuthentication(this);

            switchAddaTV.setText("Switch " + LabelsHelper.getAddaLabel());

            dashboardItemFragment.updateUI();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void handleNotification(JSONObject response) {
        // A reply carrying error_message schedules a retry one second later through
        // fetchNotifications; otherwise data.count, defaulting to 0, becomes the stored count.
        // When data is missing, optJSONObject returns null and the call throws, which
        // responseReceived catches.
        if (response.has("error_message")) {
            new Handler().postDelayed(fetchNotifications, 1000);
        } else {
            int count = response.optJSONObject("data").optInt("count", 0);
            preferenceHelper.saveInt("notification_count", count);
            showNotificationCount();
        }
    }

    private void showUpdatePrompt(String whatsNew) {
        // UpdateHelper decides whether the prompt is due; when it is not, nothing is shown.
        boolean canAskForUpdate = UpdateHelper.getInstance().shouldAskForUpdate();

        if (!canAskForUpdate) {
            return;
        }

        String message = whatsNew;
        new ADDADialog(this)
                .setHeader("Update Available")
                .setBodyText(message)
                .setPositive("Update")
                .setNeutral("Later")
                .setListener((dialog, which) -> {
                    // 0 is the positive button
                    if (which == 0) {
                        String link = "https://play.google.com/store/apps/details?id=com.bralenia.adda&hl=en";

                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));

                        // The store page opens only if some activity can handle the view intent,
                        // which avoids an ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }).build().show();
    }

    private void onPermissionsUpdate() {
        // Refreshes the direct-message icon, then, while the app still has a dashboard dialog
        // pending, shows at most one prompt, in this order: declaration terms, phone verification,
        // help-desk rating, service rating, at-home number, rental info. Each prompt that is shown
        // clears the pending flag, so later fetches show nothing more.
        isPacificEnabled = preferenceHelper.getBoolean("customization_pacific", false);

        ivDM.setVisibility(isPacificEnabled ? View.GONE : View.VISIBLE);

        if(!ApartmentAddaApp.getInstance().isShowDashboardDialog()) {
            return;
        }
        if(preferenceHelper.getBoolean("com.bralenia.adda.show_declaration", false)) {
            String message = preferenceHelper.getString("com.bralenia.adda.declaration_message", "");
            TermsActivity.start(this, message);
            ApartmentAddaApp.getInstance().unsetShowDashboardDialog();

        } else if(!preferenceHelper.getBoolean("isphone_verified", false)){
            TraiConfirmationActivity.start(this);
            ApartmentAddaApp.getInstance().unsetShowDashboardDialog();
        } else {
            String skippedTicket = preferenceHelper.getString("com.bralenia.adda.skipped_ticket", "");
            try {
                String helpDeskClosedTicket = preferenceHelper.getString("helpdesk_closed_ticket");
                JSONObject helpDeskObject = new JSONObject(helpDeskClosedTicket);

                // A rating is offered only for a stored closed ticket whose id differs, ignoring
                // case, from the skipped ticket; unparseable JSON throws JSONException, which is
                // swallowed so the later checks still run.
                boolean showRatingDialog = helpDeskObject.has("ticket_id") && !skippedTicket.equalsIgnoreCase(helpDeskObject.optString("ticket_id", ""));

                if(showRatingDialog) {
                    String ticketId = helpDeskObject.getString("ticket_id");
                    String ticketNumber = helpDeskObject.getString("ticket_number");
                    String title = helpDeskObject.getString("ticket_category") + " ( " + ticketNumber + " )";
                    DialogUtils.ShowHelpDeskRatingDialog(this, ticketId, title, null, true);
                    ApartmentAddaApp.getInstance().unsetShowDashboardDialog();
                    return;
                }
            } catch (JSONException ex) {

            }
            if(preferenceHelper.getBoolean("should_show_service_rating")) {
                // Read from Paper storage; a null record or a service id of 0 counts as no pending
                // request.
                ServiceReqDetails details = Paper.book().read("service_req_details");
                if(details != null && details.getServiceId() != 0) {
                    ServiceFeedbackActivity.start(this, details);
                    ApartmentAddaApp.getInstance().unsetShowDashboardDialog();
                    return;
                }
            }
            if(AtHomeFlatDetails.atHomeEditAllowed()) {
                if(showAtHomeDialog()) {
                    ApartmentAddaApp.getInstance().unsetShowDashboardDialog();
                    return;
                }
            }
            String rentalInfoDialog = preferenceHelper.getString("com.bralenia.addarental_info_dialog_data", "");
            int countAppLaunch = appPreferences.getInt("app_launch_count");
            // Shown when rental data is stored and the launch count leaves remainder 1 when
            // divided by 20: 21 shows it (21 % 20 = 1), and 22 does not.
            if(!TextUtils.isEmpty(rentalInfoDialog) && countAppLaunch % 20 == 1) {
                RentalDialogInfo rentalDialogInfo = new Gson().fromJson(rentalInfoDialog, RentalDialogInfo.class);
                if(rentalDialogInfo.flats != null && rentalDialogInfo.flats.size() > 0) {
                    DialogUtils.showRentalInfoDialog(this, rentalDialogInfo,(adapterView, view, i, l) ->{
                        // The row id l of the clicked flat is passed to the members screen.
                        MyFlatMembersLandingActivity.start(DashboardActivity.this, l);
                    });
                    ApartmentAddaApp.getInstance().unsetShowDashboardDialog();
                }
            }
        }
    }

    private void updateUI() {
        // If the spinner list was empty in setUp, it is filled here from the registered apartments
        // and the current one is selected.
        if(this.addaList.isEmpty()) {
            this.addaList.addAll(AddaUtils.INSTANCE.getRegisteredAddas());
            switchAddaAdapter.notifyDataSetChanged();
            showCurrentApartment();
        }

        if(isFinishing()) return;

        showUpdatePrompt(UpdateHelper.getInstance().getFeatures());
        try {
            boolean showDashboard = preferenceHelper.getBoolean("show_dashboard", false);
            // No stored message reads as an empty object. An invalid message throws JSONException
            // before any branch runs, so updateUI on the fragment is also skipped in that case.
            JSONObject object = new JSONObject(preferenceHelper.getString("dashboard_message", "{}"));
            if (showDashboard) {
                // A missing message key makes getString throw, which skips the fragment updates
                // below; a missing title becomes an empty string.
                dashboardItemFragment.showDashboardMessage(object.optString("title"), object.getString("message"));
            } else {
                dashboardItemFragment.hideDashboardMessage();
            }

            if (preferenceHelper.getInt("show_panic_alert") == 1) {
                dashboardItemFragment.updateUI();
            }

            dashboardItemFragment.updateUI();
        } catch (JSONException ex) {
            //do nothing
        }
    }

    private void checkPlayStoreForUpdates() {
        // An immediate update already in progress is resumed, and a new one starts when an update
        // is available and the immediate type is allowed; any other state does nothing.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Asks the Play Store for the current update info.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            try {
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    startUpdate(appUpdateInfo);

                }else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdate(appUpdateInfo);
                }
            } catch (IntentSender.SendIntentException e) {
                Timber.e(e);
            }
        });

    }


    /**
     * The flow's result comes back to onActivityResult under REQUEST_CODE_UPDATE_APP.
     */
    private void startUpdate(AppUpdateInfo appUpdateInfo) throws IntentSender.SendIntentException {
        // Request the update.
        appUpdateManager.startUpdateFlowForResult(
                // Pass the intent that is returned by 'getAppUpdateInfo()'.
                appUpdateInfo,
                // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                AppUpdateType.IMMEDIATE,
                // The current activity making the update request.
                this,
                // Include a request code to later monitor this update request.
                REQUEST_CODE_UPDATE_APP);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Update results are only logged, and only when the result is not OK; every other request
        // code goes to the superclass.
        if (requestCode == REQUEST_CODE_UPDATE_APP) {
            if (resultCode != RESULT_OK) {
                Timber.d("Update flow failed! Result code: %s", resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each local broadcast carrying extras adds one to the stored count and redraws the badge;
     * broadcasts without extras are ignored.
     */
    private BroadcastReceiver notificationReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                preferenceHelper.saveInt("notification_count",
                        preferenceHelper.getInt("notification_count") + 1);
                showNotificationCount();
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        // setUp relies on this layout containing flDashboard and the toolbar children it looks up.
        return R.layout.adda_dashboard;
    }
}
