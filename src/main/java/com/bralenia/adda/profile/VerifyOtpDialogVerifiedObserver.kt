/*
 * Moves the verification dialog from number entry to code entry when the observed value is true.
 * Every emission first shows the verify layout and hides the success layout. The switch happens
 * once per round: it sets the shared isActionVerify flag, which VerifyOtpDialogResetListener
 * clears, and stores the entered number in the shared phone holder that the reset listener later
 * restores.
 */
package com.bralenia.adda.profile

import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.binaryfork.spanny.Spanny
import com.mukesh.OtpView
import com.bralenia.adda.CustomWidgets.MobileNumberEditText
import com.bralenia.adda.R
import com.bralenia.adda.utils.ColorUtils
import kotlin.jvm.internal.Ref

internal class VerifyOtpDialogVerifiedObserver<T>(private val activity: MyProfileActivity, private val clVerify: ConstraintLayout, private val llSuccess: LinearLayout, private val isActionVerify: Ref.BooleanRef, private val phone: Ref.ObjectRef<String>, private val etMobile: MobileNumberEditText, private val tvVerificationCodeInfo: TextView, private val tvSubHeader: TextView, private val otpView: OtpView, private val tvResendOtp: TextView, private val tvEditInfo: TextView, private val btnAction: Button) : Observer<Boolean> {
    override fun onChanged(b: Boolean) {
        clVerify.visibility = View.VISIBLE
        llSuccess.visibility = View.GONE
        // A repeated true while already on the code step changes nothing; false only applies the
        // layout reset above.
        if (b && !isActionVerify.element) {
            activity.hideLoading()
            phone.element = etMobile.number
            isActionVerify.element = true
            tvVerificationCodeInfo.visibility = View.VISIBLE
            tvSubHeader.visibility = View.VISIBLE
            otpView.visibility = View.VISIBLE
            tvResendOtp.visibility = View.VISIBLE
            // INVISIBLE keeps the field's layout space, unlike GONE.
            etMobile.visibility = View.INVISIBLE
            tvEditInfo.visibility = View.GONE
            btnAction.text = "Verify"
            btnAction.isEnabled = false
            btnAction.alpha = 0.5f
            // The subheader reads the prefix followed by the stored number, colored dark sky blue.
            val spanny = Spanny("your mobile ")
                    .append(phone.element, ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue)))
            tvSubHeader.text = spanny
        }
    }

}
