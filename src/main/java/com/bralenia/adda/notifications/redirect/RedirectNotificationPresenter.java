/*
 * Presenter contract for notification redirects: resolve maps an action to a destination, the two
 * fetch methods load missing content, and switchADDA changes the current apartment.
 */
package com.bralenia.adda.notifications.redirect;

import android.os.Bundle;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;
import com.bralenia.adda.notifications.framework.pojo.ResolveNotificationPostData;

interface RedirectNotificationPresenter<V extends RedirectNotificationView>  extends MvpPresenter<V> {

    void resolve(String action, Bundle bundle);
    void getRedirectionData(ResolveNotificationPostData resolve);
    void getNotificationData(String notificationId);
    void switchADDA(long aptId);
}
