/*
 * View side of the notification test: each of four render methods shows one check's result, and
 * showNotificationTestResult sets the status panel to a State, where NONE hides it.
 */
package com.bralenia.adda.notification.testing;

import com.bralenia.adda.mvpBaseElements.MvpView;

public interface NotificationTestView extends MvpView {

    enum State { SUCCESS, FAILURE, PENDING, NONE, }

    void showNotificationTestResult(State state);

    void renderInternetSettingTest(boolean isInternetConnected);

    void renderPhoneSettingTest(boolean isPhoneNotificationSettingEnabled);

    void renderAppSettingTest(boolean isAppNotificationSettingEnabled, String disabledChannelIds);

    void renderBatterySettingTest(boolean isBatterySaverOn, boolean isAppIgnoringBatteryOptimization);
}
