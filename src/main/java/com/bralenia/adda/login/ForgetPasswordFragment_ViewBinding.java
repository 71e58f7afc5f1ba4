/*
 * Wires a ForgetPasswordFragment to its layout. The constructor looks up each required view in
 * source, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's backToLoginClick, sendPasswordToEmail and showPassword. The three clickable views are
 * also kept here so unbind can detach their listeners later. unbind must run once, after the
 * constructor, because a second call throws.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private ForgetPasswordFragment target;

  /**
   * Held only so unbind can remove this view's click listener. The next two fields serve the same
   * purpose.
   */
  private View view7f0a077c;

  private View view7f0a080a;

  private View view7f0a03ae;

  @UiThread
  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvSubHeader = Utils.findRequiredViewAsType(source, R.id.tv_sub_header, "field 'tvSubHeader'", TextView.class);
    target.tvEmailId = Utils.findRequiredViewAsType(source, R.id.tv_email_id, "field 'tvEmailId'", TextView.class);
    // findRequiredView fails with the quoted description when the id is not in source. A layout
    // without tv_back_to_login therefore breaks construction instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_back_to_login, "field 'tvBackToLogin' and method 'backToLoginClick'");
    target.tvBackToLogin = Utils.castView(view, R.id.tv_back_to_login, "field 'tvBackToLogin'", TextView.class);
    view7f0a077c = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'sendPasswordToEmail'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view7f0a080a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPasswordToEmail();
      }
    });
    target.etEmailId = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'etEmailId'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_view_password, "field 'ivViewPassword' and method 'showPassword'");
    target.ivViewPassword = Utils.castView(view, R.id.iv_view_password, "field 'ivViewPassword'", ImageView.class);
    view7f0a03ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordFragment target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on fields already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.tvSubHeader = null;
    target.tvEmailId = null;
    target.tvBackToLogin = null;
    target.tvLogin = null;
    target.etEmailId = null;
    target.etPassword = null;
    target.ivViewPassword = null;

    // Clearing the listener drops the anonymous class's reference to target, so the view no longer
    // holds the fragment.
    view7f0a077c.setOnClickListener(null);
    view7f0a077c = null;
    view7f0a080a.setOnClickListener(null);
    view7f0a080a = null;
    view7f0a03ae.setOnClickListener(null);
    view7f0a03ae = null;
  }
}
