/*
 * Binds CreateVendorFragment's annotated fields to views in the inflated layout and wires the
 * pick-contact button to pickfromContact. The constructor does all the lookups. unbind clears the
 * fields and the click listener, and may run only once.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.R;

public class CreateVendorFragment_ViewBinding implements Unbinder {
  private CreateVendorFragment target;

  /**
   * Holds the pick-contact button so that unbind can detach its listener.
   */
  private View view2131362042;

  public CreateVendorFragment_ViewBinding(final CreateVendorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.etVendorName = Utils.findRequiredViewAsType(source, R.id.etVendorName, "field 'etVendorName'", EditText.class);
    target.etServiceName = Utils.findRequiredViewAsType(source, R.id.etServiceName, "field 'etServiceName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etVendorMobile, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etVendorEmail, "field 'etEmail'", EditText.class);
    target.tilVendorname = Utils.findRequiredViewAsType(source, R.id.tilVendorname, "field 'tilVendorname'", TextInputLayout.class);
    target.tilserviceName = Utils.findRequiredViewAsType(source, R.id.tilserviceName, "field 'tilserviceName'", TextInputLayout.class);
    target.tilphoneNumber = Utils.findRequiredViewAsType(source, R.id.tilphoneNumber, "field 'tilphoneNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPickContact1, "method 'pickfromContact'");
    view2131362042 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickfromContact();
      }
    });
  }

  @Override
  public void unbind() {
    CreateVendorFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVendorName = null;
    target.etServiceName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.tilVendorname = null;
    target.tilserviceName = null;
    target.tilphoneNumber = null;

    view2131362042.setOnClickListener(null);
    view2131362042 = null;
  }
}
