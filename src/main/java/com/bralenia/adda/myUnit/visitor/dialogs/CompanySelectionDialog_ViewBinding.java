/*
 * Binds CompanySelectionDialog's annotated fields to views in the inflated layout and routes
 * clicks on tv_add, iv_add and v_close to showEditText, addCompanyName and closeDialog. The
 * constructor looks up each view by id and fails if a view is missing or of the wrong type. unbind
 * later clears the fields and the listeners, and it may run only once.
 */
package com.bralenia.adda.myUnit.visitor.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CompanySelectionDialog_ViewBinding implements Unbinder {
  private CompanySelectionDialog target;

  /**
   * Kept so unbind can detach the listener from the view found for tv_add; view7f0a035c and
   * view7f0a036d do the same for iv_add and v_close.
   */
  private View view7f0a075c;

  private View view7f0a035c;

  private View view7f0a036d;

  public CompanySelectionDialog_ViewBinding(CompanySelectionDialog target, View source) {
    this.target = target;

    target.rvCompanyList = Utils.findRequiredViewAsType(source, R.id.rv_company_list, "field 'rvCompanyList'", RecyclerView.class);
    View view;
    // A single lookup serves both the field and the click method, and the description names both
    // so the error message says what needed the view.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'showEditText'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view7f0a075c = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEditText();
      }
    });
    target.etAdd = Utils.findRequiredViewAsType(source, R.id.et_add, "field 'etAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'addCompanyName'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view7f0a035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCompanyName(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.etBottomLine = Utils.findRequiredView(source, R.id.et_bottom_line, "field 'etBottomLine'");
    // v_close has no field; the view is kept only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.v_close, "method 'closeDialog'");
    view7f0a036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    CompanySelectionDialog target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCompanyList = null;
    target.tvAdd = null;
    target.etAdd = null;
    target.ivAdd = null;
    target.line = null;
    target.etBottomLine = null;

    // Removing the listeners drops their references to the dialog, so the views no longer keep it
    // reachable.
    view7f0a075c.setOnClickListener(null);
    view7f0a075c = null;
    view7f0a035c.setOnClickListener(null);
    view7f0a035c = null;
    view7f0a036d.setOnClickListener(null);
    view7f0a036d = null;
  }
}
