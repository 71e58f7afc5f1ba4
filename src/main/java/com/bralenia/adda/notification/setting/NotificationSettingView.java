/*
 * Contract the settings screen fulfils so a presenter can read the four notification toggles and
 * open the test screen.
 */
package com.bralenia.adda.notification.setting;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface NotificationSettingView extends MvpView {
    public void showNotificationTestScreen();
    public boolean isAdminNotificationChecked();
    public boolean isResidentNotificationChecked();
    public boolean isGroupNotificationChecked();
    public boolean isResponseNotificationChecked();
}
