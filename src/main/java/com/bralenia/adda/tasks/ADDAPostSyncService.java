/*
 * Queues sync work through JobIntentService under one fixed job id. On the worker thread, it
 * routes each intent by its integer SYNC_TYPE extra to PostSyncHelper: post updates and discussion
 * updates hand over their nested SYNC_DATA bundle. Any other type starts a general sync with the
 * content resolver, including a missing type, which defaults to 0. Remote and batch-apply failures
 * are logged and dropped.
 */
package com.bralenia.adda.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.JobIntentService;

import com.bralenia.adda.sync.PostSyncHelper;

import timber.log.Timber;

public class ADDAPostSyncService extends JobIntentService {
    public static final String SYNC_TYPE = "type",
            SYNC_DATA= "data";
    public static final int UPDATE_POST = 13,UPDATE_DISCUSSION= 14;

    private static final int JOB_ID = 11;

    /**
     * Callers put SYNC_TYPE in workData and, for the two update types, a SYNC_DATA bundle as well.
     */
    public static void enqueueWork(Context context, Intent workData){
        enqueueWork(context, ADDAPostSyncService.class, JOB_ID, workData);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            int syncType= 0;
            if(bundle != null &&
                    bundle.containsKey(SYNC_TYPE))
                syncType = bundle.getInt(SYNC_TYPE);
            if(syncType == UPDATE_POST){
                // This branch implies bundle is non-null, because syncType stays 0 without it; a
                // missing SYNC_DATA gives a null data bundle.
                Bundle data = bundle.getBundle(SYNC_DATA);
                PostSyncHelper.getInstance().syncPostUpdate(getApplicationContext(),data);
            }else if(syncType == UPDATE_DISCUSSION){
                Bundle data = bundle.getBundle(SYNC_DATA);
                PostSyncHelper.getInstance().syncDiscussionUpdate(getApplicationContext(),data);
            }else {
                PostSyncHelper.getInstance().beginSync(getContentResolver(), this, syncType);
            }
        }catch (RemoteException | OperationApplicationException e){
            Timber.e(e);
        }
    }

}
