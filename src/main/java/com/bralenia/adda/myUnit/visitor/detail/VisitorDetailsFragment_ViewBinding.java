/*
 * Connects VisitorDetailsFragment's annotated fields and click methods to the views of an inflated
 * layout. The constructor looks up each view by ID, casts it to the field's type and stores it on
 * the fragment. For the five clickable views it also attaches a listener that forwards to the
 * matching fragment method, and keeps that view in a field of its own. unbind reverses this: it
 * clears the fragment's view fields, removes those listeners and drops its references, and it may
 * run only once.
 */
package com.bralenia.adda.myUnit.visitor.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private VisitorDetailsFragment target;

  /**
   * These five fields hold, in declared order, the checkout time, verification log, visitor image,
   * call action and approved-by icon views, so unbind can remove their listeners.
   */
  private View view2131363728;

  private View view2131363966;

  private View view2131362735;

  private View view2131364030;

  private View view2131362657;

  /**
   * Each lookup throws when a required view is missing or of the wrong type; the description
   * strings name the field and method for that error message.
   */
  public VisitorDetailsFragment_ViewBinding(final VisitorDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.tvApprovedBy = Utils.findRequiredViewAsType(source, R.id.tv_approved_by, "field 'tvApprovedBy'", TextView.class);
    target.tvCheckInTime = Utils.findRequiredViewAsType(source, R.id.tv_check_in_time, "field 'tvCheckInTime'", TextView.class);
    // Looked up once as a plain View and then cast, so the same instance serves as the fragment's
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_checkout_time, "field 'tvCheckoutTime' and method 'openCheckOutInfoDialog'");
    target.tvCheckoutTime = Utils.castView(view, R.id.tv_checkout_time, "field 'tvCheckoutTime'", TextView.class);
    view2131363728 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not open the info dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCheckOutInfoDialog();
      }
    });
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tv_additional_info, "field 'tvAdditionalInfo'", TextView.class);
    target.tvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'tvVisitorName'", TextView.class);
    target.tvVisitorCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvVisitorCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verification_log, "field 'tvVerificationLog' and method 'onVerificationLogClicked'");
    target.tvVerificationLog = Utils.castView(view, R.id.tv_verification_log, "field 'tvVerificationLog'", TextView.class);
    view2131363966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerificationLogClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_visitor_image, "field 'ivImage' and method 'onImageClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_visitor_image, "field 'ivImage'", ImageView.class);
    view2131362735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_approved_by_info_icon, "field 'ivApprovedByInfoIcon' and method 'openApprovedByInfoDialog'");
    target.ivApprovedByInfoIcon = Utils.castView(view, R.id.iv_approved_by_info_icon, "field 'ivApprovedByInfoIcon'", ImageView.class);
    view2131362657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApprovedByInfoDialog();
      }
    });
    // The call action has no field on the fragment, so this reference exists only for unbinding;
    // dial receives the tapped view.
    view = Utils.findRequiredView(source, R.id.view_call_action, "method 'dial'");
    view2131364030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dial(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorDetailsFragment target = this.target;
    // A second unbind fails fast instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so fragment code running after unbind, such
    // as setUp, must not use them.
    target.tvApprovedBy = null;
    target.tvCheckInTime = null;
    target.tvCheckoutTime = null;
    target.tvVehicleNumber = null;
    target.tvNote = null;
    target.tvAdditionalInfo = null;
    target.tvVisitorName = null;
    target.tvVisitorCategory = null;
    target.tvVerificationLog = null;
    target.ivImage = null;
    target.ivApprovedByInfoIcon = null;

    // Removing each listener breaks the view's link back to the fragment through the anonymous
    // listener.
    view2131363728.setOnClickListener(null);
    view2131363728 = null;
    view2131363966.setOnClickListener(null);
    view2131363966 = null;
    view2131362735.setOnClickListener(null);
    view2131362735 = null;
    view2131364030.setOnClickListener(null);
    view2131364030 = null;
    view2131362657.setOnClickListener(null);
    view2131362657 = null;
  }
}
