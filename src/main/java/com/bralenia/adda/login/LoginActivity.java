/*
 * Hosts the login screens. Setup puts a LoginFragment in R.id.content, and a
 * ForgetPasswordFragment replaces it when the login fragment asks for a password reset. Going back
 * from the reset screen is handled through onBackPressed.
 */
package com.bralenia.adda.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class LoginActivity extends BaseActivity implements LoginFragment.FragmentInteractionListener, ForgetPasswordFragment.FragmentInteractionListener {

  static final String IS_EMAIL_LOGIN = "is_email_login";

  private static final String LOGIN_MAIN_FRAGMENT = "login_main_fragment";
  private static final String FORGOT_PASSWORD_FRAGMENT = "forget_password_fragment";

  public static void start(Context context, boolean isEmailLogin) {
    Intent intent = new Intent(context, LoginActivity.class);
    // CLEAR_TOP removes activities above an existing LoginActivity in the task. NEW_TASK allows a
    // non-activity context to start it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(IS_EMAIL_LOGIN, isEmailLogin);
    context.startActivity(intent);
  }

  @Override
  protected void setUp(@Nullable Bundle savedInstanceState) {
    // A missing extra defaults to false, which gives the mobile login form.
    Fragment mainFragment = LoginFragment.newInstance(getIntent().getBooleanExtra(IS_EMAIL_LOGIN, false));
    loadFragment(mainFragment, R.id.content, false, false, LOGIN_MAIN_FRAGMENT);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_login_new;
  }

  @Override
  public void onForgotPasswordClick(String email) {
    // The email typed on the login form is handed to ForgetPasswordFragment.newInstance.
    Fragment fragment = ForgetPasswordFragment.newInstance(email);
    loadFragment(fragment, R.id.content, true, true, FORGOT_PASSWORD_FRAGMENT);
  }

  @Override
  public void onBackToLoginClick(String email) {
    // The email argument is ignored. Returning to login depends entirely on onBackPressed leaving
    // the reset fragment.
    onBackPressed();
  }
}
