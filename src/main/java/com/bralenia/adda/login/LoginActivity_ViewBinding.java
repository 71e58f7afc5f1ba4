/*
 * Binds LoginActivity's username and password fields, their input layouts and the login button. It
 * wires debounced click listeners for login, forgot password, join and report, and two views run
 * the report handler. The one-argument constructor binds against the window's decor view, so the
 * activity's layout must already be set when it runs. unbind nulls the activity's fields, detaches
 * every listener and throws if called a second time.
 */
package com.bralenia.adda.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each clicked view is held in its own field so unbind can detach its listener; the five fields
   * match the five listeners set in the constructor.
   */
  private View view2131361972;

  private View view2131363134;

  private View view2131361971;

  private View view2131362765;

  private View view2131362764;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view contains the whole window hierarchy, so any id in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etLoginUsername, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etLoginPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLoginButton, "field 'btnLogin' and method 'onLoginClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLoginButton, "field 'btnLogin'", TextView.class);
    view2131361972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    target.tilUsername = Utils.findRequiredViewAsType(source, R.id.tilUsername, "field 'tilUsername'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    // The forgot-password text is only a click target, so no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'onForgotClicked'");
    view2131363134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnJoinAdda, "method 'onJoinAddaClicked'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinAddaClicked();
      }
    });
    // Both report_tv and report_ll call onReportClicked, so tapping either view runs the same
    // handler.
    view = Utils.findRequiredView(source, R.id.report_tv, "method 'onReportClicked'");
    view2131362765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_ll, "method 'onReportClicked'");
    view2131362764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tilUsername = null;
    target.tilPassword = null;

    // Listeners are cleared before the references are dropped so the views no longer reach the
    // activity through them.
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131363134.setOnClickListener(null);
    view2131363134 = null;
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362765.setOnClickListener(null);
    view2131362765 = null;
    view2131362764.setOnClickListener(null);
    view2131362764 = null;
  }
}
