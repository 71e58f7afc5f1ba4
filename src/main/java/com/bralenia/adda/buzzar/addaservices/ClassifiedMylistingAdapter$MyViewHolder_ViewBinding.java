/*
 * Connects a ClassifiedMylistingAdapter.MyViewHolder to its item_my_listing row. Each view is
 * found by id and written into the holder field of the same name. The overflow image gets a
 * debounced click listener that calls moreOption. unbind clears the fields and the listener, and
 * it may run only once.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedMylistingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassifiedMylistingAdapter.MyViewHolder target;

  private View view7f0a038f;

  public ClassifiedMylistingAdapter$MyViewHolder_ViewBinding(
      final ClassifiedMylistingAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here at bind time, not later in
    // onBindViewHolder.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgMore, "field 'ivMore' and method 'moreOption'");
    target.ivMore = Utils.castView(view, R.id.imgMore, "field 'ivMore'", ImageView.class);
    view7f0a038f = view;
    // Because this listener sits on imgMore, taps on that icon open the popup menu rather than
    // reaching the row listener set in MyViewHolder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreOption();
      }
    });
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPostDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvPostDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvStatusSold = Utils.findRequiredViewAsType(source, R.id.tv_status_sold, "field 'tvStatusSold'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassifiedMylistingAdapter.MyViewHolder target = this.target;
    // Stops a second unbind from running after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivMore = null;
    target.tvBrief = null;
    target.tvPrice = null;
    target.tvPostDate = null;
    target.tvStatus = null;
    target.tvStatusSold = null;

    // Removing the listener drops the anonymous listener's reference back to target, so the holder
    // is not kept alive through the view.
    view7f0a038f.setOnClickListener(null);
    view7f0a038f = null;
  }
}
