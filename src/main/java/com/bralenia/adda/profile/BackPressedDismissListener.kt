/*
 * Closes the given dialog on any click, ignoring which view was clicked.
 */
package com.bralenia.adda.profile

import android.app.Dialog
import android.view.View

class BackPressedDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
