/*
 * Binds a review card's views into StaffReviewViewHolder's fields and sends taps on the edit icon,
 * through a debounced listener, to editOrDeleteReview. The edit icon is kept in a field so unbind
 * can detach its listener. unbind nulls every bound field and throws IllegalStateException if
 * called a second time.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView;
import com.bralenia.adda.R;

public class StaffReviewDetailView$StaffReviewAdapter$StaffReviewViewHolder_ViewBinding implements Unbinder {
  private StaffReviewDetailView.StaffReviewAdapter.StaffReviewViewHolder target;

  private View view7f0a0343;

  public StaffReviewDetailView$StaffReviewAdapter$StaffReviewViewHolder_ViewBinding(
      final StaffReviewDetailView.StaffReviewAdapter.StaffReviewViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the row layout or the view has
    // another type.
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Looked up once as a plain view so the same instance is cast into ivEdit and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'editOrDeleteReview'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editOrDeleteReview();
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    StaffReviewDetailView.StaffReviewAdapter.StaffReviewViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvRoot = null;
    target.tvName = null;
    target.tvDate = null;
    target.ivEdit = null;
    target.tvComment = null;
    target.ivImage = null;

    // Detaching the listener drops its reference to the captured holder.
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
  }
}
