/*
 * Callback that receives a result together with the name of the action.
 */
package com.bralenia.adda.Interfaces;

public interface ActionResponseHandler<T> {
    void onActionPerformed(T data, String actionPerformed);
}
