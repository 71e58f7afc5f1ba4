/*
 * Binds the views of a staff review detail layout into the fields of a StaffReviewDetailView and
 * wires its click handlers, then reverses both in unbind. The constructor looks up every view by
 * id with Butter Knife's required-view helpers, which throw if an id is missing or has the wrong
 * type. The add-review text and the write-review button both call writeReview, and see-all calls
 * seeAllReviews. The clickable views are kept in private fields so that unbind can detach their
 * listeners after nulling the target's fields.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.bralenia.adda.R;

public class StaffReviewDetailView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private StaffReviewDetailView target;

  /**
   * The views with listeners are kept here because unbind nulls the target's fields before it
   * detaches the listeners.
   */
  private View addReviewViewRef;

  private View seeAllViewRef;

  private View writeReviewViewRef;

  public StaffReviewDetailView_ViewBinding(final StaffReviewDetailView target, View source) {
    this.target = target;

    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    target.tvDob = Utils.findRequiredViewAsType(source, R.id.tv_dob, "field 'tvDob'", TextView.class);
    View view;
    // The view is fetched once and used both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_add_review, "field 'tvAddReview' and method 'writeReview'");
    target.tvAddReview = Utils.castView(view, R.id.tv_add_review, "field 'tvAddReview'", TextView.class);
    addReviewViewRef = view;
    // The debouncing listener drops a quick repeat tap, so one double tap does not start
    // writeReview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'seeAllReviews'");
    target.tvSeeAll = Utils.castView(view, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    seeAllViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAllReviews();
      }
    });
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rvReview'", RecyclerView.class);
    target.noReviewView = Utils.findRequiredViewAsType(source, R.id.view_no_review, "field 'noReviewView'", LinearLayout.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.view_review, "field 'reviewView'", ConstraintLayout.class);
    target.tvBankDetails = Utils.findRequiredViewAsType(source, R.id.tv_bank_details, "field 'tvBankDetails'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    // This button shares the writeReview handler with tvAddReview, so both entry points act the
    // same.
    view = Utils.findRequiredView(source, R.id.btn_write_review, "field 'btnWriteReview' and method 'writeReview'");
    target.btnWriteReview = Utils.castView(view, R.id.btn_write_review, "field 'btnWriteReview'", Button.class);
    writeReviewViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeReview();
      }
    });
  }

  @Override
  public void unbind() {
    StaffReviewDetailView target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipGroup = null;
    target.tvDob = null;
    target.tvAddReview = null;
    target.tvSeeAll = null;
    target.rvReview = null;
    target.noReviewView = null;
    target.reviewView = null;
    target.tvBankDetails = null;
    target.tvBadge = null;
    target.tvIdCard = null;
    target.btnWriteReview = null;

    // The listeners are removed because the anonymous classes capture target and would keep it
    // reachable from the views.
    addReviewViewRef.setOnClickListener(null);
    addReviewViewRef = null;
    seeAllViewRef.setOnClickListener(null);
    seeAllViewRef = null;
    writeReviewViewRef.setOnClickListener(null);
    writeReviewViewRef = null;
  }
}
