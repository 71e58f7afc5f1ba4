/*
 * Looks up ForgotPasswordFragment's five views by id from the root view and assigns them to its
 * fields. It attaches debounced click listeners so the action button calls onPasswordResetClicked
 * and the sub-header text calls onEmailChangeClicked. The required lookups fail with an exception
 * when an id is missing or the view has another type. unbind clears the fragment's view fields and
 * both listeners, and it may run only once.
 */
package com.bralenia.adda.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131361868;

  private View view2131362931;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImageView'", ImageView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextView'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.sub_header_text, "field 'subHeaderTextView' and method 'onEmailChangeClicked'");
    target.subHeaderTextView = Utils.castView(view, R.id.sub_header_text, "field 'subHeaderTextView'", TextView.class);
    view2131362931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailChangeClicked();
      }
    });
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfoView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtnView' and method 'onPasswordResetClicked'");
    target.actionBtnView = Utils.castView(view, R.id.action_btn, "field 'actionBtnView'", Button.class);
    view2131361868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordResetClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImageView = null;
    target.headerTextView = null;
    target.subHeaderTextView = null;
    target.userInfoView = null;
    target.actionBtnView = null;

    view2131362931.setOnClickListener(null);
    view2131362931 = null;
    view2131361868.setOnClickListener(null);
    view2131361868 = null;
  }
}
