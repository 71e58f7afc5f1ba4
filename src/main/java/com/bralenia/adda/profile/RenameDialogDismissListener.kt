/*
 * Closes the given rename dialog on any click, whichever view was clicked.
 */
package com.bralenia.adda.profile

import android.app.Dialog
import android.view.View

class RenameDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
