/*
 * RxJava Action that dismisses the wrapped progress dialog each time it is run.
 */
package com.bralenia.adda.ui.community.conversations

import android.app.ProgressDialog
import io.reactivex.functions.Action

internal class DeleteTopicDismissDialog(private val dialog: ProgressDialog) : Action {
    override fun run() {
        dialog.dismiss()
    }
}
