package com.bralenia.adda.Interfaces;

import android.os.Message;

/**
 * Passes an action, packed as a Message, from an activity.
 */
public interface OnActivityActionListener {
    void activityPerformedAction(Message action);
}
