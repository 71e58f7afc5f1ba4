/*
 * Handles the logout confirmation dialog for IncorrectAppActivity. When button 0 is clicked, it
 * shows a loading indicator and calls LogoutHelper.invokeLogout, then hides the indicator whether
 * logout succeeds or fails.
 */
package com.bralenia.adda.login

import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.helpers.LogoutHelper

internal class ConfirmLogoutDialogListener(private val activity: IncorrectAppActivity) : ADDADialog.DialogListener {
    /**
     * Any other button value does nothing here.
     */
    override fun onButtonClicked(dialog: ADDADialog, button: Int) {
        // 0 is the positive (logout) button
        if(button == 0) {
            activity.showLoading("Logging out...")
            LogoutHelper.invokeLogout(activity, object : LogoutHelper.LogoutListener {
                override fun onSuccess() {
                    activity.hideLoading()
                }

                override fun onError() {
                    activity.hideLoading()
                }
            })
        }
    }

}
