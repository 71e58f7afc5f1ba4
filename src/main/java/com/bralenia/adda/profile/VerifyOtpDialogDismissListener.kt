/*
 * Closes the given dialog when the view it listens to is clicked.
 */
package com.bralenia.adda.profile

import android.app.Dialog
import android.view.View

internal class VerifyOtpDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
