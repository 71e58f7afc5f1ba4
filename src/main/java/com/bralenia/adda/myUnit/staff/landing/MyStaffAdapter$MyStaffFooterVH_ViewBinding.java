/*
 * Binds the footer row's button from a row view and clears it on unbind. The lookup is required
 * and cast to Button, so the view at tv_adda_exp_vis must be a Button despite the tv prefix.
 * unbind throws if called twice.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyStaffAdapter$MyStaffFooterVH_ViewBinding implements Unbinder {
  private MyStaffAdapter.MyStaffFooterVH target;

  public MyStaffAdapter$MyStaffFooterVH_ViewBinding(MyStaffAdapter.MyStaffFooterVH target,
      View source) {
    this.target = target;

    target.btnAddaExpVis = Utils.findRequiredViewAsType(source, R.id.tv_adda_exp_vis, "field 'btnAddaExpVis'", Button.class);
  }

  @Override
  public void unbind() {
    MyStaffAdapter.MyStaffFooterVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddaExpVis = null;
  }
}
