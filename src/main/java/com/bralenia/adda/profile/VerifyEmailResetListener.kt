/*
 * Returns the email verification form from code entry to address entry, undoing the switch that
 * the verified observer made. It clears the code field and drops the isActionVerify flag, so a
 * later true result can switch views again. It hides every code-related view and shows the address
 * field, prefilled with the saved address. The button then follows the same rule as the email text
 * watcher.
 */
package com.bralenia.adda.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mukesh.OtpView
import kotlin.jvm.internal.Ref

class VerifyEmailResetListener(
    private val emailOtpView: OtpView,
    private val isActionVerify: Ref.BooleanRef,
    private val tvSubHeader: TextView,
    private val tvSubHeaderPart: TextView,
    private val tvInvalidEmailOtp: TextView,
    private val tvResendMailOtp: TextView,
    private val etEmail: EditText,
    private val tvFooterInfo: TextView,
    private val emailId: Ref.ObjectRef<String?>,
    private val btnActionEmail: Button,
    private val isEmailVerified: Ref.BooleanRef
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //View & Value Reset
        emailOtpView.setText("")
        // Clearing this flag lets the observer run its switch again on the next true result.
        isActionVerify.element = false
        tvSubHeader.visibility = View.GONE
        tvSubHeaderPart.visibility = View.GONE
        emailOtpView.visibility = View.GONE
        tvInvalidEmailOtp.visibility = View.GONE
        tvResendMailOtp.visibility = View.GONE
        //Display email edit text
        etEmail.visibility = View.VISIBLE
        tvFooterInfo.visibility = View.VISIBLE
        etEmail.requestFocus()
        // Setting the text may fire text watchers attached to etEmail, but the button state is set
        // explicitly below whatever they do.
        etEmail.setText(emailId.element)
        btnActionEmail.text = "Next"
        // etEmail now holds the saved address, so the button is disabled exactly when that address
        // is verified; a null emailId leaves empty text, the comparison fails, and the button is
        // enabled.
        if (etEmail.text.toString() == emailId.element && isEmailVerified.element) {
            btnActionEmail.isEnabled = false
            btnActionEmail.alpha = 0.5f // Make button transparent (50% opacity)
        } else {
            btnActionEmail.isEnabled = true
            btnActionEmail.alpha = 1.0f // Make button fully opaque
        }
    }
}
