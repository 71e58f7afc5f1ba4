/*
 * Enables the action button only once the entered code reaches 4 characters, and dims it to half
 * opacity below that.
 */
package com.bralenia.adda.profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

class OtpLengthWatcher(private val btnAction: Button) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(otp: Editable?) {
        // Example: "123" has length 3, so the button is disabled; "1234" and any longer input
        // enable it.
        if (otp.toString().length < 4) {
            btnAction.isEnabled = false
            btnAction.alpha = .5f
        } else {
            btnAction.isEnabled = true
            btnAction.alpha = 1f
        }
    }
}
