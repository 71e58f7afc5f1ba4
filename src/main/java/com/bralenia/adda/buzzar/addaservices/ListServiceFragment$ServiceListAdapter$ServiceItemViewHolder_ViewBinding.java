/*
 * Attaches the eight views of one service row to the item holder's fields, and clears them again
 * on unbind. The constructor runs while the holder is being built, before the adapter binds any
 * service into it. unbind sets to null each field the constructor assigned.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ListServiceFragment$ServiceListAdapter$ServiceItemViewHolder_ViewBinding implements Unbinder {
    private ListServiceFragment.ServiceListAdapter.ServiceItemViewHolder target;

    public ListServiceFragment$ServiceListAdapter$ServiceItemViewHolder_ViewBinding(ListServiceFragment.ServiceListAdapter.ServiceItemViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view has another
        // type; the quoted text names the field in that message.
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
        target.tvServiceProvider = Utils.findRequiredViewAsType(source, R.id.tvServiceProvider, "field 'tvServiceProvider'", TextView.class);
        // Ids and field names differ in form here (tv_price to tvPrice, tvoffer to tvOffer), so
        // renaming either side means editing this mapping too.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvoffer, "field 'tvOffer'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
        target.tvRatingCount = Utils.findRequiredViewAsType(source, R.id.tv_rating_count, "field 'tvRatingCount'", TextView.class);
        target.tvPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_price_value, "field 'tvPriceValue'", TextView.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    }

    @Override
    public void unbind() {
        ListServiceFragment.ServiceListAdapter.ServiceItemViewHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvServiceName = null;
        target.tvServiceProvider = null;
        target.tvPrice = null;
        target.tvOffer = null;
        target.ratingBar = null;
        target.tvRatingCount = null;
        target.tvPriceValue = null;
        target.tvNew = null;
    }
}
