/*
 * Acts as the view for the launch routing presenter. It creates and attaches the presenter in
 * setUp and detaches it in onDestroy. Each view method does nothing but start one destination
 * screen, so every routing decision is made in the presenter. A layout resource of 0 is returned
 * to the base activity.
 */
package com.bralenia.adda.launcher;

import android.os.Bundle;

import com.bralenia.adda.createJoinAdda.MoveInWaitingApprovalActivity;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.login.AccountDeactivatedActivity;
import com.bralenia.adda.login.IncorrectAppActivity;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notifications.framework.pojo.MessageData;
import com.bralenia.adda.ui.MainActivity;

public class SplashScreenActivity extends BaseActivity implements SplashScreenView {
    SplashScreenPresenter<SplashScreenView> mPresenter;

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // Attaching immediately starts routing, because the presenter's onAttach reads this
        // activity's intent and schedules the next screen.
        mPresenter = new SplashScreenPresenter<>();
        mPresenter.onAttach(this);
    }

    @Override
    public void showAddaIntro() {
        AddaIntroActivity.start(this);
    }

    @Override
    public void showLogin() {
        LoginActivity.start(this, false);
    }

    @Override
    public void showDeactivatedScreen() {
        AccountDeactivatedActivity.start(this);
    }

    @Override
    public void showAppChangeScreen() {
        // Unlike the other starts, no context is passed here.
        IncorrectAppActivity.start();
    }

    @Override
    public void showVerificationPending() {
        VerificationActivityNew.start(this);
    }

    @Override
    public void openDashboard() {
        MainActivity.start(this);
    }

    @Override
    public void openDashboard(MessageData data) {
        MainActivity.start(this, data);
    }

    @Override
    public void showMoveInPendingApproval() {
        MoveInWaitingApprovalActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching makes the presenter's delayed and asynchronous callbacks see no attached view
        // and do nothing.
        mPresenter.onDetach();
        super.onDestroy();
    }

}
