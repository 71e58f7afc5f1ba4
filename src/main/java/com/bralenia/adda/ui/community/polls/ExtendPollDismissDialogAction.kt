/*
 * Dismisses the given progress dialog when run as an RxJava Action.
 */
package com.bralenia.adda.ui.community.polls

import android.app.ProgressDialog
import io.reactivex.functions.Action

internal class ExtendPollDismissDialogAction(private val dialog: ProgressDialog) : Action {
    override fun run() = dialog.dismiss()
}
