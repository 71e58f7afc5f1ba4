/*
 * Connects AddExpectedVisitorSuccessFragment to its layout. The constructor fills the fragment's
 * view fields by id and sends taps on "view all" and on the share button to the fragment's
 * handlers. The two clickable views are also kept here so that unbind can remove their listeners
 * after clearing the fragment's fields. A second call to unbind throws.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedVisitorSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target marks the bindings as already cleared.
   */
  private AddExpectedVisitorSuccessFragment target;

  private View view2131363971;

  private View view2131362079;

  @UiThread
  public AddExpectedVisitorSuccessFragment_ViewBinding(
      final AddExpectedVisitorSuccessFragment target, View source) {
    this.target = target;

    View view;
    // Views without a listener are bound straight to the fragment's fields and are not kept here.
    target.ivSuccessLogo = Utils.findRequiredViewAsType(source, R.id.iv_success_logo, "field 'ivSuccessLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'tvViewAll' and method 'viewAllExpectedVisitors'");
    target.tvViewAll = Utils.castView(view, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
    view2131363971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllExpectedVisitors();
      }
    });
    target.tvSuccessMsg = Utils.findRequiredViewAsType(source, R.id.tv_success_msg, "field 'tvSuccessMsg'", TextView.class);
    target.llShareVisitorCode = Utils.findRequiredViewAsType(source, R.id.ll_share_visitor_code, "field 'llShareVisitorCode'", LinearLayout.class);
    target.tvShareCodeMsg = Utils.findRequiredViewAsType(source, R.id.tv_share_code_msg, "field 'tvShareCodeMsg'", TextView.class);
    target.tvVisitorCode = Utils.findRequiredViewAsType(source, R.id.tv_visitor_code, "field 'tvVisitorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share_visitor_code, "field 'btnShareVisitorCode' and method 'shareVisitorCode'");
    target.btnShareVisitorCode = Utils.castView(view, R.id.btn_share_visitor_code, "field 'btnShareVisitorCode'", Button.class);
    view2131362079 = view;
    // The clicked view is passed on because shareVisitorCode uses its context for the permission
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareVisitorCode(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExpectedVisitorSuccessFragment target = this.target;
    // Throws if unbind is called again after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSuccessLogo = null;
    target.tvViewAll = null;
    target.tvSuccessMsg = null;
    target.llShareVisitorCode = null;
    target.tvShareCodeMsg = null;
    target.tvVisitorCode = null;
    target.btnShareVisitorCode = null;

    // Removes both click listeners, since they capture target and would otherwise keep the
    // fragment reachable through the views.
    view2131363971.setOnClickListener(null);
    view2131363971 = null;
    view2131362079.setOnClickListener(null);
    view2131362079 = null;
  }
}
