/*
 * Binds BuzzarVendorList's tab strip and view pager from a fragment view, and clears both on
 * unbind. Both views are required, so a layout missing either id fails at bind time.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.CustomWidgets.BuzzarTabStrip;
import com.bralenia.adda.R;

public class BuzzarVendorList_ViewBinding implements Unbinder {
  private BuzzarVendorList target;

  public BuzzarVendorList_ViewBinding(BuzzarVendorList target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", BuzzarTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ApartmentAddaViewPager.class);
  }

  @Override
  public void unbind() {
    BuzzarVendorList target = this.target;
    // Unbinding twice throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
