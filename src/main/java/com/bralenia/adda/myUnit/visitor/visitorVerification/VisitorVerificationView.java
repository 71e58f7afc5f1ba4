/*
 * View contract that the verification presenter drives. It shows countdown text, the prompt,
 * expiry, completion, loading and the visitor image. It also does the Android wiring: binding to
 * the service, registering receivers, and closing the screen.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.content.BroadcastReceiver;
import android.content.ServiceConnection;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface VisitorVerificationView extends MvpView {
    void setTimerText(String text);
    void showVerificationExpired(VisitorVerificationData data);
    void showVisitorVerificationPrompt(VisitorVerificationData data, String timeLeft);
    void showVerificationComplete(VisitorVerificationData visitorVerificationData);

    void showVerificationLoading();

    void hideTimer();

    void showVisitorImage(String uri);

    void startServiceConnection(ServiceConnection connection);

    void stopServiceConnection(ServiceConnection connection);

    void close();

    void startReceiver(BroadcastReceiver receiver);

    void stopReceiver(BroadcastReceiver receiver);
}
