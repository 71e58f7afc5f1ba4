/*
 * Connects ChangePasswordFragment's annotated fields and click handlers to views in its inflated
 * layout. The constructor looks up the two password fields and the toolbar by id and fails if any
 * is missing or of the wrong type. It then attaches debounced listeners that forward taps on the
 * terms text and the change button to the fragment. unbind undoes every step and may run only
 * once.
 */
package com.bralenia.adda.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View termsTextView;
  private View changePasswordButton;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    termsTextView = Utils.findRequiredView(source, R.id.terms_text, "method 'readTermsClicked'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two terms
    // requests or two password changes.
    termsTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readTermsClicked();
      }
    });
    changePasswordButton = Utils.findRequiredView(source, R.id.change_password_btn, "method 'changePasswordClicked'");
    changePasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.toolbar = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // fragment through the anonymous listener classes.
    termsTextView.setOnClickListener(null);
    termsTextView = null;
    changePasswordButton.setOnClickListener(null);
    changePasswordButton = null;
  }
}
