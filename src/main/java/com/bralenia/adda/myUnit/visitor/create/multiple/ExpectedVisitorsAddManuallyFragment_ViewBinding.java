/*
 * Connects the manual-add form's seven text fields and its add button to
 * ExpectedVisitorsAddManuallyFragment by id, filling the fragment's fields in the constructor. The
 * button gets a debounced click listener that calls addManually. unbind nulls the fields and
 * detaches that listener, and throws if it is called a second time.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorsAddManuallyFragment_ViewBinding implements Unbinder {
  private ExpectedVisitorsAddManuallyFragment target;

  private View addManuallyView;

  @UiThread
  public ExpectedVisitorsAddManuallyFragment_ViewBinding(
      final ExpectedVisitorsAddManuallyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time, naming the field, if an id is absent from the
    // layout or its view is not an EditText.
    target.mvehicleNo1 = Utils.findRequiredViewAsType(source, R.id.etm_vehicle1, "field 'mvehicleNo1'", EditText.class);
    target.mvehicleNo2 = Utils.findRequiredViewAsType(source, R.id.etm_vehicle2, "field 'mvehicleNo2'", EditText.class);
    target.mvehicleNo3 = Utils.findRequiredViewAsType(source, R.id.etm_vehicle3, "field 'mvehicleNo3'", EditText.class);
    target.mvehicleNo4 = Utils.findRequiredViewAsType(source, R.id.etm_vehicle4, "field 'mvehicleNo4'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", EditText.class);
    target.mobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mobileNo'", EditText.class);
    target.additionalNo = Utils.findRequiredViewAsType(source, R.id.et_additional_no, "field 'additionalNo'", EditText.class);
    // The fragment has no field for tv_add_manually. The view is kept only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_manually, "method 'addManually'");
    addManuallyView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a fast double tap calls addManually once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addManually();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectedVisitorsAddManuallyFragment target = this.target;
    // A second unbind throws here rather than dereferencing addManuallyView, which the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvehicleNo1 = null;
    target.mvehicleNo2 = null;
    target.mvehicleNo3 = null;
    target.mvehicleNo4 = null;
    target.name = null;
    target.mobileNo = null;
    target.additionalNo = null;

    addManuallyView.setOnClickListener(null);
    addManuallyView = null;
  }
}
