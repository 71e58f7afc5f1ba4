/*
 * Finds the five input views of EmailReportActivity by id and assigns them to its fields when this
 * object is constructed. unbind clears every field and the target reference. Because of that,
 * unbind may be called only once. Any required view that is missing, or that has the wrong type,
 * makes the constructor throw.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.R;

public class EmailReportActivity_ViewBinding implements Unbinder {
  private EmailReportActivity target;

  public EmailReportActivity_ViewBinding(EmailReportActivity target) {
    // The decor view already contains the activity's layout only after the content view is set.
    // Construct the binding after that point.
    this(target, target.getWindow().getDecorView());
  }

  public EmailReportActivity_ViewBinding(EmailReportActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when the id is absent or the view
    // type differs.
    target.emailTil = Utils.findRequiredViewAsType(source, R.id.email_til, "field 'emailTil'", TextInputLayout.class);
    target.nameTil = Utils.findRequiredViewAsType(source, R.id.name_til, "field 'nameTil'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailET'", EditText.class);
    target.apartmentNameET = Utils.findRequiredViewAsType(source, R.id.apt_name_et, "field 'apartmentNameET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionET'", EditText.class);
  }

  @Override
  public void unbind() {
    EmailReportActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTil = null;
    target.nameTil = null;
    target.emailET = null;
    target.apartmentNameET = null;
    target.descriptionET = null;
  }
}
