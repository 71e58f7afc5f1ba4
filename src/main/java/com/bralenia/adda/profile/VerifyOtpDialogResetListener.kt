/*
 * Returns the verification dialog from its code-entry step to its number-entry step when clicked.
 * It shares Ref holders with VerifyOtpDialogVerifiedObserver: clearing isActionVerify lets the
 * observer switch to code entry again later, and phone supplies the number that was last
 * submitted.
 */
package com.bralenia.adda.profile

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mukesh.OtpView
import com.bralenia.adda.CustomWidgets.MobileNumberEditText
import kotlin.jvm.internal.Ref

internal class VerifyOtpDialogResetListener(private val otpView: OtpView, private val isActionVerify: Ref.BooleanRef, private val tvVerificationCodeInfo: TextView, private val tvSubHeader: TextView, private val tvInvalidOtp: TextView, private val tvResendOtp: TextView, private val etMobile: MobileNumberEditText, private val tvEditInfo: TextView, private val phone: Ref.ObjectRef<String>, private val btnAction: Button, private val mobileNumber: String?, private val isPhoneVerified: Ref.BooleanRef) : View.OnClickListener {
    override fun onClick(view: View) {
        otpView.setText("")
        // Must become false, or the observer's guard would ignore the next true and the dialog
        // would stay on number entry.
        isActionVerify.element = false
        tvVerificationCodeInfo.visibility = View.GONE
        tvSubHeader.visibility = View.GONE
        otpView.visibility = View.GONE
        tvInvalidOtp.visibility = View.GONE
        tvResendOtp.visibility = View.GONE
        etMobile.visibility = View.VISIBLE
        tvEditInfo.visibility = View.VISIBLE
        etMobile.requestFocus()
        etMobile.setNumber(phone.element)
        btnAction.text = "Next"
        // Re-entering the number that is already verified leaves nothing to do, so Next is
        // disabled; any other number, or an unverified one, enables it.
        if (etMobile.number == mobileNumber && isPhoneVerified.element) {
            btnAction.isEnabled = false
            btnAction.alpha = 0.5f
        } else {
            btnAction.isEnabled = true
            btnAction.alpha = 1f
        }
    }

}
