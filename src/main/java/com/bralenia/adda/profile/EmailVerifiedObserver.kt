/*
 * Observes a Boolean result and, on a true value while not already in verify mode, switches the
 * email form from address entry to code entry. It shares two mutable refs with the activity and
 * other listeners: isActionVerify gates the switch, and emailId records the address that was
 * submitted. After the switch the button reads "Verify" but is left disabled at half opacity, so
 * something else must enable it.
 */
package com.bralenia.adda.profile

import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binaryfork.spanny.Spanny
import com.mukesh.OtpView
import com.bralenia.adda.R
import com.bralenia.adda.utils.ColorUtils
import kotlin.jvm.internal.Ref

class EmailVerifiedObserver<T>(
    private val activity: MyProfileActivity,
    private val isActionVerify: Ref.BooleanRef,
    private val emailId: Ref.ObjectRef<String?>,
    private val etEmail: EditText,
    private val tvSubHeader: TextView,
    private val tvSubHeaderPart: TextView,
    private val emailOtpView: OtpView,
    private val tvResendMailOtp: TextView,
    private val tvFooterInfo: TextView,
    private val btnActionEmail: Button
) : Observer<Boolean> {
    override fun onChanged(b: Boolean) {
        // A false value changes nothing.
        if (b) {
            // The flag turns repeated true values into no-ops until a reset clears it, so the
            // address is captured only once per round.
            if (!isActionVerify.element) {
                activity.hideLoading()
                // The address is captured before etEmail is hidden, so the subheader below shows
                // the address that was submitted.
                emailId.element = etEmail.text.toString()
                isActionVerify.element = true
                tvSubHeader.visibility = View.VISIBLE
                tvSubHeaderPart.visibility = View.VISIBLE
                emailOtpView.visibility = View.VISIBLE
                tvResendMailOtp.visibility = View.VISIBLE
                etEmail.visibility = View.INVISIBLE
                tvFooterInfo.visibility = View.GONE
                btnActionEmail.text = "Verify"
                btnActionEmail.isEnabled = false
                btnActionEmail.alpha = 0.5f // Make button transparent (50% opacity)
                val spanny = Spanny("email ").append(
                    emailId.element,
                    ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue))
                )
                tvSubHeaderPart.text = spanny
            }
        }
    }
}
