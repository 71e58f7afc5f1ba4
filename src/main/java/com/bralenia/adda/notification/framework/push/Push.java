package com.bralenia.adda.notification.framework.push;

import android.content.Context;
import android.util.SparseArray;

import com.bralenia.adda.notification.framework.PushMessage;

import java.util.List;

/**
 * Shows, cancels and groups push messages by apartment id.
 */
public interface Push {

    void show(Context context, PushMessage pushMessage);

    void cancel(int id);

    void cancelAll();

    /**
     * Keys are apartment ids narrowed to int.
     */
    SparseArray<List<PushMessage>> aptNotifications(Context context);
}
