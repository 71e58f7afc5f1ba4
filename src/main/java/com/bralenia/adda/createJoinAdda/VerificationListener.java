/*
 * Callbacks the verification fragments use to reach their host activity.
 */
package com.bralenia.adda.createJoinAdda;

public interface VerificationListener {
    void refreshAddaList();
    void onMoreMenuImageClicked();
    void onDocumentUploadSuccess();
    void onEditClick();
}
