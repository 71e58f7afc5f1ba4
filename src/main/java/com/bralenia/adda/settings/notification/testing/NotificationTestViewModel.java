/*
 * Runs the notification self-test and publishes each check's result as LiveData for the screen to
 * observe. startNotificationTest works on a single background thread and checks the network, the
 * phone's notification setting and the battery state in turn. It starts a TestNotificationTask
 * only if the first two checks passed. That task reports back through the TestCallback methods,
 * which store server hints in preferences, retry after a timeout when a new Firebase token is
 * obtained, and post the final state. Two flags shared by the start method and the callbacks stop
 * a second test from starting while one still awaits its notification.
 */
package com.bralenia.adda.settings.notification.testing;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.helpers.PreferenceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.bralenia.adda.settings.notification.testing.NotificationTestState.FAILURE;
import static com.bralenia.adda.settings.notification.testing.NotificationTestState.INVOKE_FAILURE;
import static com.bralenia.adda.settings.notification.testing.NotificationTestState.NOT_STARTED;
import static com.bralenia.adda.settings.notification.testing.NotificationTestState.RESET;
import static com.bralenia.adda.settings.notification.testing.NotificationTestState.STARTED;
import static com.bralenia.adda.settings.notification.testing.NotificationTestState.SUCCESS;

public class NotificationTestViewModel extends ViewModel implements TestNotificationTask.TestCallback {

  private final MutableLiveData<Boolean> isInternetEnable = new MutableLiveData<>();

  private final MutableLiveData<Boolean> isPhoneSettingEnable = new MutableLiveData<>();

  /**
   * first is whether power saving is on; second is whether the app is battery whitelisted.
   */
  private final MutableLiveData<Pair<Boolean, Boolean>> isAppBatteryWhitelisted = new MutableLiveData<>();

  private final MutableLiveData<NotificationTestState> testResult = new MutableLiveData<>();

  private final MutableLiveData<Boolean> isCallBasedNotificationEnabled = new MutableLiveData<>();

  private final MutableLiveData<Boolean> shouldUpdateApp = new MutableLiveData<>();

  private final MutableLiveData<String> faqUrl = new MutableLiveData<>();

  private TestNotificationTask mTestNotificationTask;

  /**
   * A single thread, so the checks of one test run in order, and a test submitted later waits
   * until the earlier body finishes.
   */
  private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

  /**
   * Set only when the task reports a successful invoke, so a test that fails before reaching that
   * point does not block a restart.
   */
  private boolean didNotificationTestStart = false;

  private boolean didNotificationTestComplete = false;

  /**
   * Set when a timeout has started the one retry of this test.
   */
  private boolean didNotificationTestRetry = false;

  public LiveData<Boolean> getIsCallBasedNotificationEnabled() {
    return isCallBasedNotificationEnabled;
  }

  public LiveData<Boolean> getShouldUpdateApp() {
    return shouldUpdateApp;
  }

  public LiveData<String> getFaqUrl() {
    return faqUrl;
  }

  LiveData<Boolean> getIsInternetEnable() {
    return isInternetEnable;
  }

  LiveData<Boolean> getIsPhoneSettingEnable() {
    return isPhoneSettingEnable;
  }

  LiveData<Pair<Boolean, Boolean>> getIsAppBatteryWhitelisted() {
    return isAppBatteryWhitelisted;
  }

  LiveData<NotificationTestState> getTestResult() {
    return testResult;
  }


  void startNotificationTest(final Context context) {

    // A new start is blocked only by a test that reached the server and still awaits its
    // notification. Before the first successful invoke, both flags are false and every start
    // passes through.
    if (didNotificationTestStart && !didNotificationTestComplete) {
      // ignore calling start
      // there is already test in progress
      return;
    }

    //reset test result
    testResult.setValue(RESET);
    didNotificationTestStart = false;
    didNotificationTestComplete = false;
    didNotificationTestRetry = false;

    mTestNotificationTask = new TestNotificationTask(1, this);

    // The sleeps delay each result by about a second, about 3.5 s in total before the final status
    // is posted.
    mExecutorService.submit(() -> {
      try {
        Thread.sleep(1000);
        // check internet connectivity
        final boolean isInternetEnable = NetworkUtils.isActiveNetworkConnectedAndWorking(context);
        // postValue, because this runs on the executor thread.
        this.isInternetEnable.postValue(isInternetEnable);

        Thread.sleep(1000);
        // check phone setting enable or not
        final boolean isPhoneSettingEnable = NotificationTestHelper.isPhoneNotificationSettingEnabled(context);
        this.isPhoneSettingEnable.postValue(isPhoneSettingEnable);

        Thread.sleep(1000);
        // check power save is on/off and whether the app is battery whitelisted
        this.isAppBatteryWhitelisted.postValue(new Pair<>(NotificationTestHelper.isPowerSaverOn(context),
            NotificationTestHelper.isAppBatteryWhiteListed(context)));

        Thread.sleep(500);
        // notify view
        if (isInternetEnable && isPhoneSettingEnable) {
          showTestStatus(STARTED);
          mTestNotificationTask.start();
        } else {
          showTestStatus(NOT_STARTED);
        }


      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    });


  }

  @Override
  protected void onCleared() {
    // shutdown lets a running or queued check finish but accepts no new work.
    mExecutorService.shutdown();
    super.onCleared();
  }

  @Override
  public void onInvokeTestNotificationSuccess(JsonObject object) {
    didNotificationTestStart = true; // if test task is invoked successfully, we can assume notification test started and we need to know response.
    // Gson's get returns null for an absent key, so a reply missing any of these three fields
    // throws NullPointerException here.
    boolean shouldEnableIVR = object.get("should_enable_IVR").getAsBoolean();
    boolean shouldUpdateApp = object.get("should_update_app").getAsBoolean();
    String faqUrl = object.get("faq_url").getAsString();
    // Saved to preferences so the troubleshoot hints outlast this ViewModel; the same values are
    // also posted for the current screen.
    PreferenceHelper.getInstance().saveBoolean("should_show_ivr_for_notification_troubleshoot", shouldEnableIVR);
    PreferenceHelper.getInstance().saveBoolean("should_show_update_app_for_notification_troubleshoot", shouldUpdateApp);
    PreferenceHelper.getInstance().saveString("faq_url_for_notification_troubleshoot", faqUrl);
    this.isCallBasedNotificationEnabled.postValue(shouldEnableIVR);
    this.shouldUpdateApp.postValue(shouldUpdateApp);
    this.faqUrl.postValue(faqUrl);
  }

  @Override
  public void onInvokeTestNotificationFailed() {
    showTestStatus(INVOKE_FAILURE);
  }

  @Override
  public void onTestNotificationReceived() {
    // From now on startNotificationTest accepts a new run, even though didNotificationTestStart
    // stays true.
    didNotificationTestComplete = true;  // test is complete, so a new test may be started
    showTestStatus(SUCCESS);
  }

  @Override
  public void onTestNotificationTimedOut() {

    // The first timeout that yields a new token starts the same task once more. FAILURE is posted
    // when the retry times out too or regeneration fails.
    if (!didNotificationTestRetry && NotificationTestHelper.regenerateFirebaseToken()) {
      didNotificationTestRetry = true;
      mTestNotificationTask.start();
    } else {
      didNotificationTestComplete = true;
      showTestStatus(FAILURE);
    }
  }


  /**
   * postValue lets the callbacks run on any thread. Several posts made before the main thread
   * handles them may merge into the last value.
   */
  private void showTestStatus(NotificationTestState testResult) {
    this.testResult.postValue(testResult);
  }

}
