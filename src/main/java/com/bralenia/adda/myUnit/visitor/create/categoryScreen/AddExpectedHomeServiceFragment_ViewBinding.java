/*
 * Connects AddExpectedHomeServiceFragment to its layout. The constructor finds each view by id,
 * stores it in the fragment's fields, and routes clicks and spinner selections to the fragment's
 * methods. Each view that gets a listener is also kept in a field of this class, so unbind can
 * detach that listener. unbind then clears the fragment's view fields. A second call to unbind
 * throws.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedHomeServiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target is how a repeated unbind is detected.
   */
  private AddExpectedHomeServiceFragment target;

  private View view2131362732;

  private View view2131363742;

  private View view2131361955;

  private View view2131361958;

  private View view2131363776;

  private View view2131362412;

  private View view2131363266;

  @UiThread
  public AddExpectedHomeServiceFragment_ViewBinding(final AddExpectedHomeServiceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a renamed or removed view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'showDatePicker'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view2131363742 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap opens the date
    // picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_more_detail_tv, "field 'tvAddMoreDetails' and method 'expandAddMoreDetailView'");
    target.tvAddMoreDetails = Utils.castView(view, R.id.add_more_detail_tv, "field 'tvAddMoreDetails'", TextView.class);
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandAddMoreDetailView();
      }
    });
    // This layout gets no listener, so only the fragment field is set and no view reference is
    // kept here.
    target.llAddMoreDetails = Utils.findRequiredViewAsType(source, R.id.add_more_details_lay, "field 'llAddMoreDetails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse' and method 'collapseAddMoreDetailView'");
    target.tvAddMoreDetailsCollapse = Utils.castView(view, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse'", TextView.class);
    view2131361958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseAddMoreDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exp_vis_submit, "field 'expVisSubmit' and method 'submitDetails'");
    target.expVisSubmit = Utils.castView(view, R.id.tv_exp_vis_submit, "field 'expVisSubmit'", Button.class);
    view2131363776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_note, "field 'etNotes' and method 'openCabDialog'");
    target.etNotes = Utils.castView(view, R.id.et_note, "field 'etNotes'", EditText.class);
    view2131362412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCabDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_flat_name, "field 'spFlatOptions' and method 'onFlatSelected'");
    target.spFlatOptions = Utils.castView(view, R.id.sp_flat_name, "field 'spFlatOptions'", Spinner.class);
    view2131363266 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onFlatSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // iv_today has no field in the fragment, only a click listener. It opens the same date picker
    // as tv_date.
    view = Utils.findRequiredView(source, R.id.iv_today, "method 'showDatePicker'");
    view2131362732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExpectedHomeServiceFragment target = this.target;
    // Guards against a second unbind after the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment holds no views after its layout is torn
    // down.
    target.tvDate = null;
    target.tvAddMoreDetails = null;
    target.llAddMoreDetails = null;
    target.tvAddMoreDetailsCollapse = null;
    target.expVisSubmit = null;
    target.etNotes = null;
    target.spFlatOptions = null;

    // Detaches each listener, since every listener captures target and would keep the fragment
    // reachable through the view.
    view2131363742.setOnClickListener(null);
    view2131363742 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131361958.setOnClickListener(null);
    view2131361958 = null;
    view2131363776.setOnClickListener(null);
    view2131363776 = null;
    view2131362412.setOnClickListener(null);
    view2131362412 = null;
    ((AdapterView<?>) view2131363266).setOnItemSelectedListener(null);
    view2131363266 = null;
    view2131362732.setOnClickListener(null);
    view2131362732 = null;
  }
}
