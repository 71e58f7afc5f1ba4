// Stand-in for the OtpView library (not served by any registry), written from this app's calls.
package com.mukesh;

/** Told the code once all of an OtpView's digits are filled in. */
public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
