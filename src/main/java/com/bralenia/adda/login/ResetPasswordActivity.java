/*
 * Hosts the password-recovery flow in a single container. onCreate adds a ForgotPasswordFragment
 * in SCREEN_PASSWORD mode with the email from the launch intent, and each later step is added on
 * top through switchFragment and pushed onto the back stack. Back navigation goes to the dashboard
 * once the change-password screen exists. It finishes the activity when only the first step
 * remains, and otherwise pops one step.
 */
package com.bralenia.adda.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.dashboard.DashboardActivity;

import timber.log.Timber;

public class ResetPasswordActivity extends ApartmentAddaActivity {

    private static final String EXTRA_EMAIL = "extra_email";
    private String email;

    /**
     * A null email reaches the fragment as an empty string, because the fragment reads the
     * argument with an empty default.
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        email = getIntent().getStringExtra(EXTRA_EMAIL);
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(ForgotPasswordFragment.SCREEN_PASSWORD, email, "");
        switchFragment(fragment, ForgotPasswordFragment.class.getSimpleName());
    }

    /**
     * Uses add, not replace, so earlier steps stay in the container beneath the new one. A commit
     * after the state has been saved throws IllegalStateException, which is logged, and that
     * switch is dropped.
     */
    public void switchFragment(Fragment fragment, String tag) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.flCreateNew, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (IllegalStateException exception) {
            Timber.e(exception);
        }
    }

    @Override
    public void onBackPressed() {

        // The change-password fragment is added under this class's simple name, so finding it
        // means a login already succeeded, and back leaves for the dashboard.
        Fragment forgotPasswordFragment = getSupportFragmentManager().findFragmentByTag(ResetPasswordActivity.class.getSimpleName());
        if(forgotPasswordFragment != null) {
            finishAffinity();
            DashboardActivity.start(this);
        } else {
            // With only the first step on the back stack, popping it would leave an empty
            // container, so the activity finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }
}
