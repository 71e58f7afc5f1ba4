/*
 * Presenter contract for the notification test screen, where startNotificationTest begins a run of
 * the checks.
 */
package com.bralenia.adda.notification.testing;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface NotificationTestPresenter<V extends NotificationTestView> extends MvpPresenter<V> {

    void startNotificationTest();
}
