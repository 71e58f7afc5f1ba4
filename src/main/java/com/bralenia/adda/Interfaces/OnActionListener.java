package com.bralenia.adda.Interfaces;

/**
 * Callback for either a canceled action or a named action.
 */
public interface OnActionListener {
    void onActionCanceled();

    void onActionPerformed(String action);
}
