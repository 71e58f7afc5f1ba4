/*
 * Presenter contract for the redirect screen: resolve an action with its bundle, switch ADDA by
 * apartment id, and load notification or redirection data.
 */
package com.bralenia.adda.notification.redirect;

import android.os.Bundle;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;
import com.bralenia.adda.notification.ResolveNotificationPostData;

interface RedirectNotificationPresenter<V extends RedirectNotificationView> extends MvpPresenter<V> {
    void getNotificationData(String mArgNotificationId);

    void getRedirectionData(ResolveNotificationPostData pushNotificationPostData);

    void resolve(String action, Bundle bundle);

    void switchADDA(long aptId);
}
