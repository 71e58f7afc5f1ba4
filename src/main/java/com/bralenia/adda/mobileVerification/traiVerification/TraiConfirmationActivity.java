/*
 * Shows the user's stored mobile number with its country code and asks them to confirm it or
 * change it. setUp creates and attaches the presenter, and onDestroy detaches it. Confirm goes
 * through the presenter, which calls dismiss once the server accepts. Update hands off to
 * MobileVerificationActivity.
 */
package com.bralenia.adda.mobileVerification.traiVerification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class TraiConfirmationActivity extends BaseActivity implements TraiConfirmationView {

    @BindView(R.id.number)
    TextView numberView;
    @BindView(R.id.desc)
    TextView descView;
    private TraiConfirmationPresenter<TraiConfirmationView> confirmationPresenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, TraiConfirmationActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trai_confirmation;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setTitle(R.string.trai_header_text);
        confirmationPresenter = new TraiConfirmationPresenterImpl<>();
        confirmationPresenter.onAttach(this);
        boolean isIndia = PreferenceHelper.getInstance().getBoolean("is_india");
        descView.setText(isIndia ? R.string.trai_desc_text_apartment_adda : R.string.trai_desc_text_adda_io);
        String phoneNumber = UserDataHelper.getUserMobile();
        String countryCode = UserDataHelper.getCountryCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The watcher is added before setText, so the initial text gets formatted too. The
            // region-aware constructor needs API 21; older devices use the locale-based one.
            numberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher(PhoneUtils.getSimCountryIsoCode()));
        } else {
            //noinspection deprecation
            numberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
        // For example, country code "91" and number "12345" give "+91 12345". The 1 and 2 are
        // minimum widths, so nothing is cut.
        String formattedNumber = String.format("+%1s %2s", countryCode, phoneNumber);
        numberView.setText(formattedNumber);
    }

    @Override
    protected void onDestroy() {
        // Detaching first means a late server reply finds no attached view and does nothing.
        confirmationPresenter.onDetach();
        super.onDestroy();
    }

    @OnClick(R.id.confirm_action)
    @Override
    public void confirmNumber() {
        confirmationPresenter.confirm();
    }

    @OnClick(R.id.update_action)
    @Override
    public void updateNumber() {

        // Passes the stored number, then finishes so this screen does not stay under the
        // verification flow.
        MobileVerificationActivity.start(this, UserDataHelper.getUserMobile());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and those below it with the same affinity, so back exits instead of
        // showing the screen that started this one.
        finishAffinity();
    }

    @Override
    public void dismiss() {
        finish();
    }
}
