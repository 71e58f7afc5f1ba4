/*
 * Lists the screens the splash presenter can send the user to. It also exposes the launch intent
 * so the presenter can read notification extras.
 */
package com.bralenia.adda.launcher;

import android.content.Intent;

import com.bralenia.adda.mvpBaseElements.MvpView;
import com.bralenia.adda.notifications.framework.pojo.MessageData;

interface SplashScreenView extends MvpView {
    void showLogin();

    /**
     * Gives the presenter the launch intent, whose extras decide the notification paths.
     */
    Intent getIntent();

    void showDeactivatedScreen();

    void showVerificationPending();

    void openDashboard();

    void openDashboard(MessageData messageData);

    void showAddaIntro();

    void showAppChangeScreen();

    void showMoveInPendingApproval();
}
