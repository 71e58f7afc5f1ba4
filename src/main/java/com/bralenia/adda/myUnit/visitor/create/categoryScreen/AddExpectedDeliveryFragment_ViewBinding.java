/*
 * Looks up each view the fragment needs by id, assigns it to the fragment's fields, and attaches
 * click or item-selection listeners that forward to the fragment's handler methods. The
 * constructor must run on an inflated layout, since findRequiredView throws when an id is missing.
 * unbind reverses the work by clearing the fragment's fields and detaching every listener. The
 * View fields keep a reference to each view that got a listener, so the listeners can still be
 * removed after the target's fields are nulled.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedDeliveryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private AddExpectedDeliveryFragment target;

  /**
   * One field per view with a listener, including iv_today and iv_exact_match_info, which have no
   * field on the fragment.
   */
  private View tvDateView;
  private View addMoreDetailTvView;
  private View addMoreTvCollapseView;
  private View expVisSubmitView;
  private View etNoteView;
  private View spFlatOptionsView;
  private View ivDeliveryPrefView;
  private View ivTodayView;
  private View ivExactMatchInfoView;

  public AddExpectedDeliveryFragment_ViewBinding(final AddExpectedDeliveryFragment target,
                                                 View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'showDatePicker'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap opens
    // the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_more_detail_tv, "field 'tvAddMoreDetails' and method 'expandAddMoreDetailView'");
    target.tvAddMoreDetails = Utils.castView(view, R.id.add_more_detail_tv, "field 'tvAddMoreDetails'", TextView.class);
    addMoreDetailTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandAddMoreDetailView();
      }
    });
    target.llAddMoreDetails = Utils.findRequiredViewAsType(source, R.id.add_more_details_lay, "field 'llAddMoreDetails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse' and method 'collapseAddMoreDetailView'");
    target.tvAddMoreDetailsCollapse = Utils.castView(view, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse'", TextView.class);
    addMoreTvCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseAddMoreDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exp_vis_submit, "field 'expVisSubmit' and method 'submitDetails'");
    target.expVisSubmit = Utils.castView(view, R.id.tv_exp_vis_submit, "field 'expVisSubmit'", Button.class);
    expVisSubmitView = view;
    // Debouncing here keeps a double tap on submit from calling saveVisitor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_note, "field 'etNotes' and method 'openCabDialog'");
    target.etNotes = Utils.castView(view, R.id.et_note, "field 'etNotes'", EditText.class);
    etNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCabDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_flat_options, "field 'spFlatOptions' and method 'onFlatSelected'");
    target.spFlatOptions = Utils.castView(view, R.id.sp_flat_options, "field 'spFlatOptions'", Spinner.class);
    spFlatOptionsView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onFlatSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.chkBoxCompanyMatch = Utils.findRequiredViewAsType(source, R.id.chk_box_company_match, "field 'chkBoxCompanyMatch'", CheckBox.class);
    target.rbDoorStep = Utils.findRequiredViewAsType(source, R.id.rb_door_step, "field 'rbDoorStep'", RadioButton.class);
    target.rbLeaveAtGate = Utils.findRequiredViewAsType(source, R.id.rb_leave_at_gate, "field 'rbLeaveAtGate'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.iv_delivery_pref, "field 'ivDeliveryPref' and method 'showDeliveryPreferenceDialog'");
    target.ivDeliveryPref = Utils.castView(view, R.id.iv_delivery_pref, "field 'ivDeliveryPref'", ImageView.class);
    ivDeliveryPrefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeliveryPreferenceDialog();
      }
    });
    target.llExactMatch = Utils.findRequiredViewAsType(source, R.id.ll_exact_match, "field 'llExactMatch'", LinearLayout.class);
    target.llDeliveryPreference = Utils.findRequiredViewAsType(source, R.id.ll_delivery_preference, "field 'llDeliveryPreference'", LinearLayout.class);
    target.llBtnDeliveryPreference = Utils.findRequiredViewAsType(source, R.id.ll_btn_delivery_preference, "field 'llBtnDeliveryPreference'", LinearLayout.class);
    // Both iv_today and tv_date route to showDatePicker.
    view = Utils.findRequiredView(source, R.id.iv_today, "method 'showDatePicker'");
    ivTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exact_match_info, "method 'showExactCompanyNameMatchDialog'");
    ivExactMatchInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExactCompanyNameMatchDialog();
      }
    });
  }

  @Override
  public void unbind() {
    AddExpectedDeliveryFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.tvDate = null;
    target.tvAddMoreDetails = null;
    target.llAddMoreDetails = null;
    target.tvAddMoreDetailsCollapse = null;
    target.expVisSubmit = null;
    target.etNotes = null;
    target.spFlatOptions = null;
    target.chkBoxCompanyMatch = null;
    target.rbDoorStep = null;
    target.rbLeaveAtGate = null;
    target.ivDeliveryPref = null;
    target.llExactMatch = null;
    target.llDeliveryPreference = null;
    target.llBtnDeliveryPreference = null;

    // Uses the saved View references because the target's fields were already cleared above.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    addMoreDetailTvView.setOnClickListener(null);
    addMoreDetailTvView = null;
    addMoreTvCollapseView.setOnClickListener(null);
    addMoreTvCollapseView = null;
    expVisSubmitView.setOnClickListener(null);
    expVisSubmitView = null;
    etNoteView.setOnClickListener(null);
    etNoteView = null;
    ((AdapterView<?>) spFlatOptionsView).setOnItemSelectedListener(null);
    spFlatOptionsView = null;
    ivDeliveryPrefView.setOnClickListener(null);
    ivDeliveryPrefView = null;
    ivTodayView.setOnClickListener(null);
    ivTodayView = null;
    ivExactMatchInfoView.setOnClickListener(null);
    ivExactMatchInfoView = null;
  }
}
