/*
 * Wires LoginFragment to its layout: the constructor looks up each view under the given root and
 * stores it in the fragment's matching field. It also attaches click handlers that call back into
 * fragment methods, and unbind undoes all of this. The five clickable views are also kept in this
 * object, so unbind can still detach their listeners after the fragment's fields are cleared.
 * unbind may run only once.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.MobileNumberEditText;
import com.bralenia.adda.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private LoginFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still reach the view to remove its
   * listener.
   */
  private View ivViewPasswordView;

  private View tvForgetPasswordView;

  private View tvSwitchEmailMobileView;

  private View btnCreateAccountView;

  private View btnLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing under source
    // or the view is not of the given class, so a layout mismatch shows up here rather than as a
    // later null field.
    target.etEmailId = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'etEmailId'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobile'", MobileNumberEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Fetched untyped first because the view serves two roles: the fragment field, cast below, and
    // the click target.
    view = Utils.findRequiredView(source, R.id.iv_view_password, "field 'ivViewPassword' and method 'togglePasswordVisible'");
    target.ivViewPassword = Utils.castView(view, R.id.iv_view_password, "field 'ivViewPassword'", ImageView.class);
    ivViewPasswordView = view;
    // The debouncing listener drops rapid repeat clicks, so fast repeated taps do not queue
    // several calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordVisible();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPasswordClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_email_mobile, "field 'tvSwitchEmailMobile' and method 'switchEmailPhone'");
    target.tvSwitchEmailMobile = Utils.castView(view, R.id.tv_switch_email_mobile, "field 'tvSwitchEmailMobile'", TextView.class);
    tvSwitchEmailMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchEmailPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_account, "field 'btnCreateAccount' and method 'onCreateAccountClicked'");
    target.btnCreateAccount = Utils.castView(view, R.id.btn_create_account, "field 'btnCreateAccount'", Button.class);
    btnCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'btnLogin' and method 'login'");
    // The id is tv_login, yet castView requires the view to be a Button or binding fails.
    target.btnLogin = Utils.castView(view, R.id.tv_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.tvEmailId = Utils.findRequiredViewAsType(source, R.id.tv_email_id, "field 'tvEmailId'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'tvMobile'", TextView.class);
    // The terms id must resolve to a CheckBox for this cast to succeed.
    target.checkboxTAndC = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions, "field 'checkboxTAndC'", CheckBox.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.clContainer, "field 'clContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailId = null;
    target.etMobile = null;
    target.etPassword = null;
    target.ivViewPassword = null;
    target.tvForgetPassword = null;
    target.tvSwitchEmailMobile = null;
    target.btnCreateAccount = null;
    target.btnLogin = null;
    target.tvEmailId = null;
    target.tvPassword = null;
    target.tvMobile = null;
    target.checkboxTAndC = null;
    target.clContainer = null;

    // Detaching the listeners stops the views from calling into a fragment whose fields are now
    // null.
    ivViewPasswordView.setOnClickListener(null);
    ivViewPasswordView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    tvSwitchEmailMobileView.setOnClickListener(null);
    tvSwitchEmailMobileView = null;
    btnCreateAccountView.setOnClickListener(null);
    btnCreateAccountView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
