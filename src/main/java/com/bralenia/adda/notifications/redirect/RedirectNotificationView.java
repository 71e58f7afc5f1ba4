/*
 * View contract the presenter drives: it supplies the stored resolve data, shows destinations as a
 * fragment or activity stack, and handles apartment checks and switching.
 */
package com.bralenia.adda.notifications.redirect;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bralenia.adda.mvpBaseElements.MvpView;
import com.bralenia.adda.notifications.framework.pojo.ResolveNotificationPostData;

interface RedirectNotificationView extends MvpView {

    /**
     * Re-runs resolution with the view's stored action and bundle; the presenter calls it after a
     * successful apartment switch.
     */
    void resolve();

    void redirect(Fragment fragment);

    void redirect(Intent[] intent);

    ResolveNotificationPostData getResolvePostData();

    void openDashboard();

    boolean isCorrectADDA(long aptId);

    void showPopUp(String message);

    void showSwitchAddaDialog(long aptId);
}
