/*
 * ButterKnife binding for VendorReportDialog. The constructor looks up every annotated view in the
 * given root and assigns it to the dialog's fields. It also attaches debouncing click listeners
 * that call onReportDialogSubmitted and onReportDialogCanceled with the tapped view. The two
 * clickable views are kept in their own fields so unbind can detach their listeners. unbind then
 * nulls every field on the dialog so the views can be released. Unlike the activity binding, the
 * root view must always be passed in, because a fragment's layout is not the window's decor view.
 */
package com.bralenia.adda.vendor;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VendorReportDialog_ViewBinding implements Unbinder {
  private VendorReportDialog target;

  private View view7f0b00b0;

  private View view7f0b00b1;

  public VendorReportDialog_ViewBinding(final VendorReportDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the button1 field and its click handler; the message names both so a
    // missing id reports what depends on it.
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'onReportDialogSubmitted'");
    // castView checks that the view found is a TextView before storing it in the field.
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", TextView.class);
    // Kept separately because unbind removes the listener after target's fields are cleared.
    view7f0b00b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because the handler takes a View parameter.
        target.onReportDialogSubmitted(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onReportDialogCanceled'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", TextView.class);
    view7f0b00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportDialogCanceled(p0);
      }
    });
    // findRequiredViewAsType fails if the id is missing or the view is not the expected type, so
    // each of these ids must exist in dialog_vendor_report.
    target.vendorName = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'vendorName'", TextView.class);
    target.vendorService = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'vendorService'", TextView.class);
    target.reviewTv = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'reviewTv'", TextView.class);
    target.reportRatingRb = Utils.findRequiredViewAsType(source, R.id.reportRating, "field 'reportRatingRb'", RatingBar.class);
    // The radio group and its three buttons are bound separately; the dialog reads the group's
    // checked id and recolors the buttons itself.
    target.rg = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'rg'", RadioGroup.class);
    target.mradioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'mradioButton1'", RadioButton.class);
    target.mradioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'mradioButton2'", RadioButton.class);
    target.mradioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'mradioButton3'", RadioButton.class);
  }

  @Override
  public void unbind() {
    VendorReportDialog target = this.target;
    // Guards against a double unbind: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the dialog drop its view references.
    target.button1 = null;
    target.button2 = null;
    target.vendorName = null;
    target.vendorService = null;
    target.reviewTv = null;
    target.reportRatingRb = null;
    target.rg = null;
    target.mradioButton1 = null;
    target.mradioButton2 = null;
    target.mradioButton3 = null;

    // Removing the click listeners means the buttons no longer call back into the dialog.
    view7f0b00b0.setOnClickListener(null);
    view7f0b00b0 = null;
    view7f0b00b1.setOnClickListener(null);
    view7f0b00b1 = null;
  }
}
