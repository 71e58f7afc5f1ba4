/*
 * Decides where the app opens at launch. For a logged-in user it increments the launch count,
 * stores the current push token and resolves any notification in the launch intent. It then takes
 * the first matching route: pending mobile verification, deactivated account, unauthenticated
 * session (refresh permissions, then dashboard or verification), the notification's own screens,
 * or the dashboard. A user who is not logged in sees the walkthrough or the login screen. Every
 * route decision reads a flag from preferences.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.login.AccountDeactivatedActivity;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.MessageData;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.resolver.PushNotificationItemResolver;
import com.bralenia.adda.welcome.WalkThroughActivity;

import timber.log.Timber;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isUserLoggedIn()) {
            setAppReviewData();
            updatePushToken();
            AddaNotification notification = readNotificationFromIntent(getIntent());

            if(isMobileVerificationPending()){
                Intent intent = new Intent(SplashScreenActivity.this, AddaRegistration.class);
                // Tells the registration screen which step to show; here it is step 2.
                intent.putExtra("which_fragment", 2);
                startActivity(intent);
            } else if(isAccDeactivated()){
                AccountDeactivatedActivity.start(
                        SplashScreenActivity.this,
                        PreferenceHelper.getInstance().getString("deactivated_title"),
                        PreferenceHelper.getInstance().getString("deactivated_message"));
            } else if(!isAuthentic()){
                // The flag is read again after the refresh completes; if it is still false, or the
                // refresh fails, the user is sent to verification.
                DashboardPresenter.getInstance().fetchUpdateAllPermission(success -> {
                    if(isAuthentic()){
                        DashboardActivity.start(SplashScreenActivity.this);
                    } else {
                        startVerification();
                    }
                }, error -> startVerification());
            } else if(notification != null) {
                Intent[] contentIntent = notification.getContentIntent();
                // Marks only the last intent, the one shown on top of the others; an empty array
                // would throw here because the index becomes -1.
                contentIntent[contentIntent.length - 1].putExtra("backstack", true);
                startActivities(contentIntent);
            } else {
                DashboardActivity.start(SplashScreenActivity.this);
            }
        } else {
            if(isWalkThroughNeeded()) {
                startActivity(new Intent(SplashScreenActivity.this, WalkThroughActivity.class));
            } else {
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            }
        }
    }

    private void startVerification(){
        Intent intent = new Intent(SplashScreenActivity.this, VerificationActivity.class);
        startActivity(intent);
    }

    private void updatePushToken(){
        // The token can be null before one has been generated; the stored id is then left as it
        // was.
        String gcmToken = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Firebase token %s", gcmToken);
        if(gcmToken!=null){
            PreferenceHelper.getInstance().saveString("gcm_registration_id", gcmToken);
        }
    }

    private void setAppReviewData() {
        // Defaults to 1, so on a first launch the stored count becomes 2.
        int count = PreferenceHelper.getAppPreferences().getInt("app_launch_count", 1);
        count++;
        Timber.d("App launch count = %s", count);
        PreferenceHelper.getAppPreferences().saveInt("app_launch_count", count);
    }

    private AddaNotification readNotificationFromIntent(Intent intent){
        AddaNotification notification = null;
        if(intent != null){

            if( intent.getExtras()!= null ){
                // Only extras whose collapse_key equals the app's package id, ignoring case, are
                // treated as a push; any other launch returns null.
                if("com.bralenia.adda".equalsIgnoreCase(intent.getExtras().getString("collapse_key"))){
                    MessageData messageData = new MessageData(intent.getExtras());
                    PushNotificationItemResolver notificationItemResolver = new PushNotificationItemResolver();
                    notification = notificationItemResolver.resolve(SplashScreenActivity.this, new PushMessage(messageData, null));
                }
            }
        }

        return notification;
    }

    private boolean isWalkThroughNeeded(){
        // Defaults to true, so a fresh install shows the walkthrough until the flag is saved as
        // false.
        return PreferenceHelper.getInstance().getBoolean("is_walkthrough_needed", true);
    }

    private boolean isUserLoggedIn(){
        // The same key gates push handling in the FCM listener.
        return PreferenceHelper.getInstance().getBoolean("is_user_logged_id");
    }

    private boolean isAuthentic(){
        return PreferenceHelper.getInstance().getBoolean("isAuthentic");
    }

    private boolean isAccDeactivated(){
        return PreferenceHelper.getInstance().getBoolean("is_acc_deactivated");
    }

    private boolean isMobileVerificationPending(){
        return PreferenceHelper.getInstance().getBoolean("mobile_verification_status");
    }
}
