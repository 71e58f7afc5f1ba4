/*
 * Routes a tap on a notification to the right screen. newIntent packs the action, the apartment
 * id, the resolve data and a bundle into the intent. setUp reads them back, deletes the stored
 * notification, and then takes one of three paths: resolve the action through the presenter, ask
 * the user to switch ADDA, or open the dashboard. The presenter answers through the view methods,
 * either redirect overload or showPopUp. setUp injects the dependencies and attaches the presenter
 * before any of this, so the presenter can use getNotificationResolver from its first call.
 */
package com.bralenia.adda.notification.redirect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.push.NotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import javax.inject.Inject;

public class RedirectNotificationActivity extends BaseActivity implements RedirectNotificationView {
    /**
     * Extra keys written by newIntent and read back in setUp; both sides must use the same
     * constants or the values come back as defaults.
     */
    private static final String BUNDLE_ACTION = "com.bralenia.adda.action";
    private static final String BUNDLE_APT_ID = "com.bralenia.adda.apt_id";
    private static final String BUNDLE_DATA = "com.bralenia.adda.data";
    private static final String BUNDLE_RESOLVE_DATA = "com.bralenia.adda.resolve_data";
    private static final String TAG = RedirectNotificationActivity.class.getSimpleName();

    public static final String NOTI_KEY = "notification_content";

    /**
     * Created and attached in setUp and detached in onDestroy, so onDestroy relies on setUp having
     * run.
     */
    private RedirectNotificationPresenter<RedirectNotificationView> notificationPresenter;

    /**
     * Null when the intent carried no resolve data; the presenter reads it through
     * getResolvePostData.
     */
    private ResolveNotificationPostData resolveNotificationData;
    /**
     * Empty string when the extra is missing; an empty action makes setUp open the dashboard and
     * makes resolve do nothing.
     */
    private String action;

    /**
     * The caller's bundle, read from its nested extra and passed unchanged to the presenter with
     * the action.
     */
    private Bundle bundle;

    /**
     * Filled by injectPushNotification in setUp and null until then.
     */
    @Inject
    NotificationItemResolver resolver;
    @Inject
    NotificationHandler notificationHandler;

    /**
     * The bundle is stored twice: nested under BUNDLE_DATA and merged into the top-level extras by
     * putExtras, so its keys also travel with the extras that openDashboard copies.
     */
    public static Intent newIntent(Context context, long aptId, String action, ResolveNotificationPostData data, Bundle bundle) {
        Intent intent = new Intent(context, RedirectNotificationActivity.class);
        intent.putExtra(BUNDLE_ACTION, action);
        intent.putExtra(BUNDLE_APT_ID, aptId);
        intent.putExtra(BUNDLE_RESOLVE_DATA, data);
        intent.putExtra(BUNDLE_DATA, bundle);

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // Injection must come before the presenter is created, because the presenter may ask for
        // the resolver at once.
        ApartmentAddaApp.getInstance().getNotificationsComponent().injectPushNotification(this);
        notificationPresenter = new RedirectNotificationPresenterImpl<>(this);
        notificationPresenter.onAttach(this);
        setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // With no extras nothing is resolved and the activity stays on its empty layout.
        if (getIntent() != null && getIntent().getExtras() != null) {
            action = getIntent().getExtras().getString(BUNDLE_ACTION, "");
            bundle = getIntent().getExtras().getBundle(BUNDLE_DATA);
            resolveNotificationData = (ResolveNotificationPostData)getIntent().getSerializableExtra(BUNDLE_RESOLVE_DATA);
            if (resolveNotificationData != null) {
                // The notification is deleted as soon as it is opened, before the ADDA check, so
                // it is gone even if the user cancels the switch dialog.
                DatabaseManager.getDatabaseInstance(this).deleteNotification(resolveNotificationData.notification_id);
            }
            // -1 means no id was sent.
            long apt_id = getIntent().getLongExtra(BUNDLE_APT_ID, -1);
            // Example: an id of 42 with a non-empty action resolves when the current apartment is
            // 42 and shows the switch dialog when it is 7; an id of -1 or an empty action opens
            // the dashboard.
            if (apt_id != -1 && !TextUtils.isEmpty(action)) {
                if (isCorrectADDA(apt_id))
                    resolve();
                else
                    showSwitchAddaDialog(apt_id);
            } else {
                openDashboard();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redirect_notification;
    }


    @Override
    protected void onDestroy() {
        notificationPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void resolve() {
        // Guards the presenter against an empty action, which setUp can leave when the extra is
        // missing.
        if (!TextUtils.isEmpty(action)) {
            notificationPresenter.resolve(action, bundle);
        }
    }


    @Override
    public void redirect(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();

            // Queues one back-stack pop for each fragment now attached, then replaces the content.
            for (int i = 0; i < manager.getFragments().size(); i++) {
                manager.popBackStack();
            }

            // The new fragment goes into the R.id.fl container under TAG; the title falls back to
            // the app name when the ADDA name is empty.
            tr.replace(R.id.fl, fragment, TAG).commit();
            setTitle(StringUtils.getIfNotEmpty(UserDataHelper.getAddaName(), getString(R.string.app_name)));
        }
    }

    @Override
    public void redirect(Intent[] intents) {
        // Starts the intents as one stack with the last intent on top, then finishes so Back does
        // not return to this screen.
        startActivities(intents);
        finish();
    }


    @Override
    public ResolveNotificationPostData getResolvePostData() {
        return resolveNotificationData;
    }

    @Override
    public void openDashboard() {
        Intent intent = DashboardActivity.startIntent(this);
        // Forwards every incoming extra, including the merged bundle keys, so the dashboard sees
        // the same data.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isCorrectADDA(long aptId) {
        // Compares the apartment id from the notification with the one currently selected.
        return UserDataHelper.getCurrentAptId() == aptId;
    }

    @Override
    public void showPopUp(String message) {
        // Any button closes the activity, so a message ends the redirect.
        DialogUtils.showOkDialog(this, message, new ADDADialog.DialogListener() {
            @Override
            public void onButtonClicked(ADDADialog addaDialog, int btnIndex) {
                finish();
            }
        });
    }

    @Override
    public NotificationItemResolver getNotificationResolver() {
        return resolver;
    }

    @Override
    public void showSwitchAddaDialog(final long aptId) {
        new ADDADialog(this)
                .setHeader("Switch your ADDA")
                .setBodyText("Notifications you are trying to read is from another ADDA,\n Are you sure you want to switch?")
                .setPositive("Switch")
                .setNeutral(R.string.cancel)
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog addaDialog, int btnIndex) {
                        // Index 0 is the Switch button, handed to the presenter; index 1 is
                        // cancel, which closes the activity; other indices are ignored.
                        if (btnIndex == 0) {
                            notificationPresenter.switchADDA(aptId);
                        } else if (btnIndex == 1) {
                            finish();
                        }
                    }
                }).build().show();
    }

}
