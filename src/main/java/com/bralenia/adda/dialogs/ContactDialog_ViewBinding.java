/*
 * Connects ContactDialog's annotated fields to the views of its inflated layout and routes clicks
 * on the action, cancel and edit views to sendData, closeDialog and editContact. The constructor
 * does every lookup when ButterKnife.bind runs in onCreateView. unbind reverses this by nulling
 * the dialog's fields and detaching the listeners from the views it kept.
 */
package com.bralenia.adda.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ContactDialog_ViewBinding implements Unbinder {
  private ContactDialog target;

  /**
   * The three clickable views are kept here so that unbind can still remove their listeners after
   * the dialog's own fields are cleared.
   */
  private View view7f0a0104;

  private View view7f0a036a;

  private View view7f0a0376;

  public ContactDialog_ViewBinding(ContactDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the error message names the field.
    target.etPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'etPhoneNo'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionButton' and method 'sendData'");
    target.actionButton = Utils.castView(view, R.id.action_btn, "field 'actionButton'", Button.class);
    view7f0a0104 = view;
    // The debouncing listener ignores clicks that come in rapid succession, so a quick double tap
    // does not run sendData twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'closeDialog'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view7f0a036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'editContact'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view7f0a0376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editContact();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactDialog target = this.target;
    // A second unbind fails at once instead of working on state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNo = null;
    target.etEmail = null;
    target.actionButton = null;
    target.ivCancel = null;
    target.ivEdit = null;
    target.tvHeader = null;

    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
    view7f0a036a.setOnClickListener(null);
    view7f0a036a = null;
    view7f0a0376.setOnClickListener(null);
    view7f0a0376 = null;
  }
}
