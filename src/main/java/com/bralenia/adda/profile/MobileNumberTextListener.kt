/*
 * Disables the action button while the entered number equals the original number and the phone is
 * verified; any other text enables it.
 */
package com.bralenia.adda.profile

import android.widget.Button
import kotlin.jvm.internal.Ref

class MobileNumberTextListener(
    private val mobileNumber: String,
    private val isPhoneVerified: Ref.BooleanRef,
    private val btnAction: Button
) : MyProfileActivity.OnTextChangeListener {
    override fun afterTextChanged(text: String) {
        // mobileNumber is fixed at construction, but the verified flag is read live, e.g. clearing
        // the flag elsewhere re-enables the button on the next edit.
        if (text == mobileNumber && isPhoneVerified.element) {
            btnAction.isEnabled = false
            btnAction.alpha = 0.5f // Make button transparent (50% opacity)
        } else {
            btnAction.isEnabled = true
            btnAction.alpha = 1f // Make button fully opaque
        }
    }

}
