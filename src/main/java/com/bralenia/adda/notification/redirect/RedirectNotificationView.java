/*
 * Screen contract for notification redirects: the presenter reads getResolvePostData, then calls
 * redirect with a fragment or intents, or calls resolve after an ADDA switch.
 */
package com.bralenia.adda.notification.redirect;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bralenia.adda.mvpBaseElements.MvpView;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

interface RedirectNotificationView extends MvpView {
    void redirect(Fragment fragment);

    void redirect(Intent[] intent);

    void resolve();

    void showPopUp(String body);

    ResolveNotificationPostData getResolvePostData();

    boolean isCorrectADDA(long addaId);

    void openDashboard();

    void showSwitchAddaDialog(long addaId);

    NotificationItemResolver getNotificationResolver();
}
