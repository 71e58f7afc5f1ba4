/*
 * Disables the email action button while the typed text equals the saved address and that address
 * is already verified; any other text re-enables it.
 */
package com.bralenia.adda.profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import kotlin.jvm.internal.Ref

class EmailVerifiedWatcher(
    private val emailId: Ref.ObjectRef<String?>,
    private val isEmailVerified: Ref.BooleanRef,
    private val btnActionEmail: Button
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) {
        // Both refs are read at each edit, so changes made elsewhere apply on the next keystroke;
        // e.g. retyping the verified address disables the button, and adding one more character
        // enables it.
        if (text.toString() == emailId.element && isEmailVerified.element) {
            btnActionEmail.isEnabled = false
            btnActionEmail.alpha = 0.5f // Make button transparent (50% opacity)
        } else {
            btnActionEmail.isEnabled = true
            btnActionEmail.alpha = 1.0f // Make button fully opaque
        }
    }
}
