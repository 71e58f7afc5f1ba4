package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.VisitorCache;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import timber.log.Timber;

public class VisitorVerificationPresenterImpl<V extends VisitorVerificationView> extends BasePresenter<V> implements VisitorVerificationPresenter<V> {


    private VisitorVerificationService.LocalBinder mServiceBinder;
    private String mVisitorId;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.d("onServiceConnected");
            mServiceBinder = (VisitorVerificationService.LocalBinder) service;
            // The cache is read here rather than passing data in, so setVisitorId must run before
            // binding or the lookup finds nothing and no details are fetched.
            VisitorVerificationData visitorVerificationData = VisitorCache.getInstance().get(mVisitorId);
            if (visitorVerificationData == null) return;
            mServiceBinder.getVisitorDetails(visitorVerificationData);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBinder = null;
        }
    };

    /**
     * Ignores broadcasts while no view is attached and for visitors missing from the cache, so
     * every branch below may use getMvpView() and a non-null data object.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        // Reused across ticks by formatElapsedTime so each prompt does not allocate a new builder.
        StringBuilder stringBuilder = new StringBuilder();
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !isViewAttached()) return;
            String visitorId = intent.getStringExtra(VisitorVerificationService.EXTRA_VISITOR_ID);
            VisitorVerificationData visitorVerificationData = VisitorCache.getInstance().get(visitorId);
            if (visitorVerificationData == null) return;
            switch (action) {
                case VisitorVerificationTimer.ACTION_BROADCAST_TIMER_PROMPT:
                    long millisLeft = intent.getLongExtra(VisitorVerificationTimer.EXTRA_VISITOR_VERIFICATION_ETA, 0);
                    // Seconds are formatted as elapsed time, e.g. 95000 ms gives 95 s, shown as
                    // "01:35".
                    String timeLeft = DateUtils.formatElapsedTime(stringBuilder, millisLeft/1000);
                    getMvpView().showVisitorVerificationPrompt(visitorVerificationData, timeLeft);
                    break;
                case VisitorVerificationService.ACTION_VERIFICATION_COMPLETE:
                    boolean isSelfVerified = intent.getBooleanExtra(VisitorVerificationService.EXTRA_VISITOR_SELF_VERIFIED, false);
                    // A self-verified result means the user acted from this screen, so it simply
                    // closes; otherwise the outcome came from elsewhere and is shown after
                    // dropping the binding.
                    if (isSelfVerified) {
                        getMvpView().close();
                    } else {
                        unbindFromService();
                        getMvpView().showVerificationComplete(visitorVerificationData);
                        getMvpView().hideTimer();
                    }
                    break;
                case VisitorVerificationTimer.ACTION_BROADCAST_TIMER_EXPIRED:
                    getMvpView().showVerificationExpired(visitorVerificationData);
                    getMvpView().hideTimer();
                    break;
                case VisitorVerificationImageData.ACTION_BROADCAST_IMAGE:
                    VisitorVerificationImageData visitorImageData = intent.getParcelableExtra(VisitorVerificationImageData.EXTRA_VERIFICATION_IMAGE);
                    // Images for other visitors are dropped; mVisitorId must be set by now or this
                    // comparison throws.
                    if (visitorImageData != null && mVisitorId.equals(visitorImageData.visitorId)) {
                        // The image shown is the one already on the cached data, not the URL
                        // carried in the broadcast.
                        if (visitorVerificationData.visitorImage != null) {
                            getMvpView().showVisitorImage(visitorVerificationData.visitorImage);
                        }
                    }else return;
                    break;
            }

        }
    };

    @Override
    public void setVisitorId(String visitorId) {
        mVisitorId = visitorId;
    }

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // The receiver is registered on attach and removed on detach, so broadcasts only arrive
        // while a view exists.
        mvpView.startReceiver(messageReceiver);
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, since getMvpView is still needed here.
        getMvpView().stopReceiver(messageReceiver);
        super.onDetach();
    }

    @Override
    public void bindToService() {
        if(mServiceBinder == null) {
            getMvpView().startServiceConnection(connection);
        }
    }

    @Override
    public void unbindFromService() {
        if(mServiceBinder != null) {
            getMvpView().stopServiceConnection(connection);
        }
        // Cleared even when no binder was held, so a later bindToService always binds again.
        mServiceBinder = null;
    }

    @Override
    public void acceptVisitor() {
        // Action codes 1, 6 and -1 are sent as is_approved and must match the cases in the
        // service's getMessage.
        processUserAction(1);
    }

    @Override
    public void leaveAtGate() {
        processUserAction(6);
    }

    @Override
    public void declineVisitor() {
        processUserAction(-1);
    }

    @Override
    public void stopTone() {
        if(mServiceBinder != null) {
            mServiceBinder.stopNotificationTone(mVisitorId);
        }
    }

    private void processUserAction(int expectedAction) {
        VisitorVerificationData visitorVerificationData = VisitorCache.getInstance().get(mVisitorId);
        if (visitorVerificationData == null) return;
        // The application context is used so the command reaches the service even if the screen is
        // closing.
        Context context = ApartmentAddaApp.getInstance();
        context.startService(VisitorVerificationService.getVisitorVerificationActionIntent(context, visitorVerificationData, expectedAction));
    }

}
