/*
 * Presenter contract for the verification screen: three visitor responses, silencing the tone,
 * binding to the service, and choosing the visitor it handles.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface VisitorVerificationPresenter<V extends VisitorVerificationView> extends MvpPresenter<V> {
    void acceptVisitor();
    void leaveAtGate();
    void declineVisitor();
    void stopTone();
    void bindToService();
    void unbindFromService();
    void setVisitorId(String visitorId);
}
