/*
 * Keeps the email action button disabled and half transparent until the entered code has at least
 * 6 characters, checking only the final text after each edit.
 */
package com.bralenia.adda.profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

class EmailOtpLengthWatcher(private val btnActionEmail: Button) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(otp: Editable?) {
        // Example: 5 characters gives 5 < 6, so the button is disabled at 0.5 alpha; a null
        // Editable becomes the string "null", length 4, so it is also disabled.
        if (otp.toString().length < 6) {
            btnActionEmail.isEnabled = false
            btnActionEmail.alpha = .5f
        } else {
            btnActionEmail.isEnabled = true
            btnActionEmail.alpha = 1f
        }
    }
}
