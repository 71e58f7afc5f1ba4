/*
 * Binds the reset-password screen's views to its activity. The constructor finds the two password
 * fields, the terms checkbox and the change button in the given root, assigns them to the
 * activity's fields, and attaches a debounced click listener that calls changePasswordClicked.
 * unbind clears those fields and removes the listener, and it can run only once; a second call
 * throws IllegalStateException.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ResetPasswordNewActivity_ViewBinding implements Unbinder {
  private ResetPasswordNewActivity target;

  private View changePasswordView;

  public ResetPasswordNewActivity_ViewBinding(ResetPasswordNewActivity target) {
    // Looks views up from the decor view, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordNewActivity_ViewBinding(final ResetPasswordNewActivity target, View source) {
    this.target = target;

    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.tvTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions'", CheckBox.class);
    // A single lookup feeds both the button field and the click handler. The view is also kept in
    // changePasswordView so that unbind can remove the listener after the activity's field is
    // cleared.
    View view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'changePasswordBtn' and method 'changePasswordClicked'");
    target.changePasswordBtn = Utils.castView(view, R.id.change_password_btn, "field 'changePasswordBtn'", Button.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordNewActivity target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.tvTermsAndConditions = null;
    target.changePasswordBtn = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
