/*
 * Chooses the first screen at launch from saved login state, stored flags and any notification
 * extras. Checks run in a fixed order: not logged in, deactivated, wrong app, then notification
 * content, otherwise the permission path. The first three outcomes wait 1500 ms and run only if
 * the view is still attached. Notification extras with a type open the dashboard directly. Extras
 * with only an action are resolved by id first and fall back to the permission path on failure.
 * The permission path re-checks login and deactivation, then opens the dashboard and counts the
 * launch, or shows verification pending.
 */
package com.bralenia.adda.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.PermissionsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;
import com.bralenia.adda.notifications.framework.pojo.MessageData;
import com.bralenia.adda.notifications.resolver.NotificationItemResolver;

import timber.log.Timber;

public class SplashScreenPresenter<V extends SplashScreenView> extends BasePresenter<V> {
    private static final int SPLASH_TIME = 1500;
    private static final int PERMS_LOAD_TIME = 5000;

    @Override
    public void onAttach(V view) {
        super.onAttach(view);
        Bundle extras = getMvpView().getIntent().getExtras();
        // Logged-out users see the walkthrough until it has been left once, then login, or move-in
        // approval if a move-in auth key is stored.
        if (!UserDataHelper.isLoggedIn()) {
            runAfterSplashDelay(() -> {
                if (isWalkThroughNeeded()) {
                    getMvpView().showAddaIntro();
                } else {
                    String moveInUserAuthKey = UserDataHelper.getMoveInUserAuthKey();
                    if (TextUtils.isEmpty(moveInUserAuthKey)) {
                        getMvpView().showLogin();
                    } else {
                        getMvpView().showMoveInPendingApproval();
                    }
                }
            });
        } else if (isUserDeactivated()) {
            runAfterSplashDelay(() -> getMvpView().showDeactivatedScreen());
        } else if (isUserOnWrongApp()) {
            runAfterSplashDelay(() -> getMvpView().showAppChangeScreen());
        } else if (extras != null && hasNotificationContent(extras)) {
            MessageData data = new MessageData(extras);
            // A message with no type but an action must first be resolved by id. With neither, it
            // is treated as a normal start.
            if (data.type == null) {
                if (extras.containsKey("action")) {
                    resolveMessageAndProceed(extras);
                } else {
                    loadPermissionsAndProceed();
                }
            } else {
                openNotificationMessage(data);
            }
        } else {
            loadPermissionsAndProceed();
        }
    }

    private void loadPermissionsAndProceed() {
        Timber.d("Auth : %s", Utilities.getAuthInformation());
        PermissionsHelper.getAllPermissions(permissionResult -> {
            // The result is not used. This re-check matters because the callback can arrive up to
            // 5000 ms later, when the view may be gone or the user's state may have changed.
            if (isViewAttached() && UserDataHelper.isLoggedIn() && !isUserDeactivated()) {
                if (isAuthentic()) {
                    setAppReviewData();
                    showDashboard();
                } else {
                    getMvpView().showVerificationPending();
                }
            }
            return null;
        }, PERMS_LOAD_TIME);
    }

    private void openNotificationMessage(MessageData data) {
        getMvpView().openDashboard(data);
    }

    /**
     * The handler is bound to the calling thread's looper. The attached check drops the action if
     * the activity was destroyed during the delay.
     */
    private void runAfterSplashDelay(Runnable runnable) {
        new Handler().postDelayed(() -> {
            if (isViewAttached()) {
                runnable.run();
            }
        }, SPLASH_TIME);
    }

    private boolean isUserDeactivated() {
        return PreferenceHelper.getInstance().getBoolean("is_user_deactivated");
    }

    private boolean isUserOnWrongApp() {
        return PreferenceHelper.getInstance().getBoolean("is_user_on_wrong_app");
    }

    private void showDashboard() {
        getMvpView().openDashboard();
    }

    private boolean isAuthentic() {
        return PreferenceHelper.getInstance().getBoolean("isAuthentic");
    }

    private void setAppReviewData() {
        // A missing count reads as 1, so the first counted launch stores 2 and the next stores 3.
        int launchCount = PreferenceHelper.getAppPreferences().getInt("app_launch_count", 1) + 1;
        Timber.d("App launch count = %s", launchCount);
        PreferenceHelper.getAppPreferences().saveInt("app_launch_count", launchCount);
    }

    private boolean hasNotificationContent(Bundle extras) {
        return "com.bralenia.adda".equals(extras.getString("collapse_key"));
    }

    private void resolveMessageAndProceed(Bundle extras) {
        NotificationItemResolver.resolveNotificationData(extras.getString("id"))
                .subscribe((message, throwable) -> {
                    // Resolution failures fall back to the normal start.
                    if (message != null)
                        openNotificationMessage(message.data);
                    else
                        loadPermissionsAndProceed();
                });
    }


    /**
     * Defaults to true, so a fresh install shows the walkthrough until the intro activity stores
     * false.
     */
    private boolean isWalkThroughNeeded() {
        return PreferenceHelper.getAppPreferences().getBoolean(AddaIntroActivity.IS_INTRO_NEEDED, true);
    }


}
