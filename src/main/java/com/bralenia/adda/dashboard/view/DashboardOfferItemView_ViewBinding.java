/*
 * Connects DashboardOfferItemView's image, name, subtext and offer-label fields to the row's views
 * by id, and clears them on unbind. Every lookup is required, so the offer layout must contain all
 * four ids with matching view types.
 */
package com.bralenia.adda.dashboard.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DashboardOfferItemView_ViewBinding implements Unbinder {
  private DashboardOfferItemView target;

  public DashboardOfferItemView_ViewBinding(DashboardOfferItemView target, View source) {
    this.target = target;

    target.ivCategoryImage = Utils.findRequiredViewAsType(source, R.id.ivDashboardImage, "field 'ivCategoryImage'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvDashCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvSubText = Utils.findRequiredViewAsType(source, R.id.tvDashboardCategorySubText, "field 'tvSubText'", TextView.class);
    // tv_offer exists only in the offer layout; pairing this binder with another row layout would
    // fail at this lookup.
    target.tvOfferText = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'tvOfferText'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardOfferItemView target = this.target;
    // Because target is nulled first, calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCategoryImage = null;
    target.tvCategoryName = null;
    target.tvSubText = null;
    target.tvOfferText = null;
  }
}
