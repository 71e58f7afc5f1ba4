/*
 * Singleton click listener that just dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.bralenia.adda.ui.community.conversations

import android.content.DialogInterface

internal object DeleteTopicAlertCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
