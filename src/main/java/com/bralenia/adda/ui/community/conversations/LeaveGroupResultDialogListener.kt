/*
 * Handles the button on the dialog that LeaveGroupResultConsumer shows after a successful
 * response. While the fragment is attached, it sets result code 1, broadcasts update_forum and
 * goes back.
 */
package com.bralenia.adda.ui.community.conversations

import android.content.Intent
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog

internal class LeaveGroupResultDialogListener(
        private val outer: LeaveGroupResultConsumer<*, *>)
    : ADDADialog.DialogListener {

    /**
     * Every buttonIndex takes the same path, and nothing happens once the fragment is detached.
     */
    override fun onButtonClicked(dialog: ADDADialog, buttonIndex: Int) {
        if (outer.fragment.activity != null) {
            outer.fragment.activity?.setResult(1)
            outer.fragment.activity?.sendBroadcast(Intent("update_forum"))
            outer.fragment.activity?.onBackPressed()
        }
    }
}
