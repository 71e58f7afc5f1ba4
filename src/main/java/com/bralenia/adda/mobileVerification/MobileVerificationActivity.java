/*
 * Hosts a three-step mobile verification flow as tabs: confirm number, OTP entry, then success.
 * start() passes an optional number as an extra, and a non-empty value marks the flow as an
 * update. That value is handed to the OTP tab. Swiping is disabled, so tabs change only through
 * selectTab or back presses. Back steps from the OTP tab to the first tab, but closes the activity
 * from the first or success tab. Tab headers are hidden again after every resume.
 */
package com.bralenia.adda.mobileVerification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralenia.adda.mobileVerification.confirmMobile.ConfirmMobileFragment;
import com.bralenia.adda.mobileVerification.verifyOtp.VerifyOtpFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

public class MobileVerificationActivity extends BaseTabActivity {
    private final static String NUMBER = "number";
    private String tempNumber;
    private boolean isUpdateIntent;

    public static void start(Context context, String updateMobile) {
        Intent intent = new Intent(context, MobileVerificationActivity.class);
        intent.putExtra(NUMBER, updateMobile);
        context.startActivity(intent);
    }

    @Override
    public void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "" default avoids null when the key is absent, but if there are no extras at all
            // tempNumber stays null and is passed as null to the OTP tab.
            tempNumber = getIntent().getExtras().getString(NUMBER, "");
            if (!TextUtils.isEmpty(tempNumber)) {
                isUpdateIntent = true;
            }
        }
        addTab("Verify Mobile Number", ConfirmMobileFragment.newInstance(isUpdateIntent));
        addTab("OTP Verification", VerifyOtpFragment.newInstance(tempNumber));
        addTab("Verification Success", SuccessFragment.newInstance(-1, "Mobile Number Verified"));
        // Without this a user could swipe past the OTP step straight to the success tab.
        mViewPager.setSwipeAllowed(false);
        selectTab(0);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        hideTabs();
    }

    @Override
    public void onBackPressed() {
        // Example: on tab 1 back shows tab 0, while on tab 2 back finishes normally instead of
        // returning to the OTP screen.
        if (getCurrentTab() == 0 || getCurrentTab() == 2) {
            super.onBackPressed();
        } else {
            setCurrentTab(getCurrentTab() - 1);
        }
    }

    public void selectTab(int position) {
        // Negative positions are ignored; there is no upper-bound check, so callers must pass 0, 1
        // or 2 here.
        if (position < 0)
            return;

        setCurrentTab(position);
    }
}
