/*
 * Connects the app to the Android sync framework. initializeSyncAdapter adds an account named from
 * the app name and sync account type strings. onPerformSync runs the app's post sync through
 * PostSyncHelper under a class-wide lock, counting RemoteException and
 * OperationApplicationException failures as I/O errors.
 */
package com.bralenia.adda.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.bralenia.adda.R;

import timber.log.Timber;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private final ContentResolver mContentResolver;

    /**
     * Static, so every SyncAdapter instance in the process shares it and syncs never run at the
     * same time.
     */
    private static final Object sSyncAdapterLock = new Object();

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Get an account to be associated with sync adapter
     */
    private static Account getSyncAccount(Context context) {

        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        Account newAccount = new Account(
                context.getString(R.string.app_name_adda),
                context.getString(R.string.sync_account_type));

        // addAccountExplicitly returns false when the account already exists or cannot be added,
        // so a repeat call returns null. initializeSyncAdapter ignores the result either way.
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            return newAccount;
        } else {
            return null;
        }
    }

    public static void initializeSyncAdapter(Context context) {
        getSyncAccount(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        synchronized (sSyncAdapterLock) {

            try {
                // Errors are logged and written to syncResult, so the framework sees a failed run
                // as a failure.
                PostSyncHelper.getInstance().beginSync(mContentResolver, getContext(), 0);
            } catch (RemoteException | OperationApplicationException e) {
                Timber.e(e);
                // A nonzero numIoExceptions marks the run as a soft error, which the sync
                // framework may retry later.
                syncResult.stats.numIoExceptions++;
            }
        }
    }
}
