package com.bralenia.adda.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Bound service that hands the system the authenticator's binder; the authenticator is built once
 * per service instance in onCreate.
 */
public class AuthenticatorService extends Service {

    private ADDAAuthenticator mAuthenticator;

    public AuthenticatorService() {
    }

    @Override
    public void onCreate() {
        Timber.d("Service created");
        mAuthenticator = new ADDAAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        Timber.d("Service destroyed");
    }

    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // onCreate always runs before onBind, so mAuthenticator is set here.
        return mAuthenticator.getIBinder();
    }
}
