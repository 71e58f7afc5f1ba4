/*
 * ButterKnife view binding for VendorReviewAdapter.MyViewHolder, created when ButterKnife.bind
 * runs in the holder's constructor. The constructor looks up six views in the inflated row by id
 * and writes them into the holder's fields. If any view is missing or has the wrong type,
 * findRequiredViewAsType throws, with the field description in the message. unbind nulls those
 * fields and drops the target.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VendorReviewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VendorReviewAdapter.MyViewHolder target;

  @UiThread
  public VendorReviewAdapter$MyViewHolder_ViewBinding(VendorReviewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ownerPicTv = Utils.findRequiredViewAsType(source, R.id.owner_pic_iv, "field 'ownerPicTv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.flatIdTv = Utils.findRequiredViewAsType(source, R.id.owner_info_tv, "field 'flatIdTv'", TextView.class);
    target.ratingCountTv = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'ratingCountTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'commentTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    VendorReviewAdapter.MyViewHolder target = this.target;
    // A binding can be cleared only once. A second unbind finds the target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ownerPicTv = null;
    target.ownerNameTv = null;
    target.flatIdTv = null;
    target.ratingCountTv = null;
    target.commentTv = null;
    target.ratingBar = null;
  }
}
