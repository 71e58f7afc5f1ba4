/*
 * Wires a help-desk banner holder to its inflated row: the constructor finds the banner text and
 * its clickable frame by id and stores them in the holder's fields, and unbind clears them again.
 */
package com.bralenia.adda.myUnit.vehicle.landing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VehicleAdapter$BannerVH_ViewBinding implements Unbinder {
  private VehicleAdapter.BannerVH target;

  @UiThread
  public VehicleAdapter$BannerVH_ViewBinding(VehicleAdapter.BannerVH target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent from the
    // row or the view has another class.
    target.tvHelpDesk = Utils.findRequiredViewAsType(source, R.id.tv_helpdesk_banner, "field 'tvHelpDesk'", TextView.class);
    target.llHelpDeskBanner = Utils.findRequiredViewAsType(source, R.id.fl_helpdesk_banner, "field 'llHelpDeskBanner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleAdapter.BannerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHelpDesk = null;
    target.llHelpDeskBanner = null;
  }
}
