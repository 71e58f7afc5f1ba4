/*
 * Connects ConfirmBookFacilityFragment's annotated view fields to views found in a source View,
 * and hooks up the add-visitor click handler. The constructor looks up each view by id and type
 * through Utils, failing if one is missing or has the wrong type. It keeps the add-visitor view so
 * that unbind can detach its listener later. unbind nulls every field and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConfirmBookFacilityFragment_ViewBinding implements Unbinder {
  private ConfirmBookFacilityFragment target;

  /**
   * Keeps the clickable add-visitor view so unbind can remove its listener.
   */
  private View view2131361895;

  @UiThread
  public ConfirmBookFacilityFragment_ViewBinding(final ConfirmBookFacilityFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvStringDate = Utils.findRequiredViewAsType(source, R.id.tvStringDate, "field 'tvStringDate'", TextView.class);
    target.tvStringTime = Utils.findRequiredViewAsType(source, R.id.tvStringTime, "field 'tvStringTime'", TextView.class);
    target.tvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tvSelectedTime, "field 'tvSelectedTime'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tvTotalCost, "field 'tvTotalCost'", TextView.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.etNotes, "field 'etNotes'", EditText.class);
    target.btnConfirmBook = Utils.findRequiredViewAsType(source, R.id.btnConfirmBook, "field 'btnConfirmBook'", Button.class);
    target.llPayOnline = Utils.findRequiredViewAsType(source, R.id.llPayOnline, "field 'llPayOnline'", CardView.class);
    target.btnFacilityPayOnline = Utils.findRequiredViewAsType(source, R.id.btnFacilityPayOnline, "field 'btnFacilityPayOnline'", Button.class);
    target.costLayout = Utils.findRequiredViewAsType(source, R.id.llCost, "field 'costLayout'", LinearLayout.class);
    target.taxLayout = Utils.findRequiredViewAsType(source, R.id.llTax, "field 'taxLayout'", LinearLayout.class);
    target.totalCostLayout = Utils.findRequiredViewAsType(source, R.id.llTotalCost, "field 'totalCostLayout'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the view is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.addExpectedVisitor, "field 'addExpectedVisitorBtn' and method 'onAddExpectedClicked'");
    target.addExpectedVisitorBtn = Utils.castView(view, R.id.addExpectedVisitor, "field 'addExpectedVisitorBtn'", Button.class);
    view2131361895 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, which keeps
    // a double tap from starting two visitor screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExpectedClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmBookFacilityFragment target = this.target;
    // Guards against a second unbind, because target has already been set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStringDate = null;
    target.tvStringTime = null;
    target.tvSelectedTime = null;
    target.tvCost = null;
    target.tvTax = null;
    target.tvTotalCost = null;
    target.etNotes = null;
    target.btnConfirmBook = null;
    target.llPayOnline = null;
    target.btnFacilityPayOnline = null;
    target.costLayout = null;
    target.taxLayout = null;
    target.totalCostLayout = null;
    target.addExpectedVisitorBtn = null;

    // Removing the listener drops the anonymous click handler, which still refers to the fragment.
    view2131361895.setOnClickListener(null);
    view2131361895 = null;
  }
}
