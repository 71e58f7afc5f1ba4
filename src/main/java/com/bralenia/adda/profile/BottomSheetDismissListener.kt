/*
 * Closes the given bottom sheet dialog on any click; the clicked view, possibly null, is ignored.
 */
package com.bralenia.adda.profile

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetDismissListener(private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        bottomSheetDialog.dismiss()
    }
}
