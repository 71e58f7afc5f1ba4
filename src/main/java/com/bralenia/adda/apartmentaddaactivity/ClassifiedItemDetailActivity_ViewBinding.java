/*
 * Connects ClassifiedItemDetailActivity's annotated fields to views in a given root, wires the
 * interested button to openDialog, and clears all of it on unbind. The one-argument constructor
 * uses the window's decor view as that root. Every lookup is required, so a layout missing any
 * listed id fails during construction with the quoted field name in the message. unbind may run
 * only once; a second call throws.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedItemDetailActivity_ViewBinding implements Unbinder {
  private ClassifiedItemDetailActivity target;

  /**
   * Kept so unbind can detach the click listener set on the interested button.
   */
  private View view7f0a0110;

  public ClassifiedItemDetailActivity_ViewBinding(ClassifiedItemDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassifiedItemDetailActivity_ViewBinding(final ClassifiedItemDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvAlreadyOrdered = Utils.findRequiredViewAsType(source, R.id.tv_already_ordered, "field 'tvAlreadyOrdered'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPostedName = Utils.findRequiredViewAsType(source, R.id.tv_posted_name, "field 'tvPostedName'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_interested, "field 'btnInterested' and method 'openDialog'");
    target.btnInterested = Utils.castView(view, R.id.btn_interested, "field 'btnInterested'", Button.class);
    view7f0a0110 = view;
    // The debouncing listener forwards clicks to openDialog, so taps in quick succession do not
    // each reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
    target.tvNegotiable = Utils.findRequiredViewAsType(source, R.id.tv_negotiable, "field 'tvNegotiable'", TextView.class);
    target.tvPAppartmentName = Utils.findRequiredViewAsType(source, R.id.tv_apartment_name, "field 'tvPAppartmentName'", TextView.class);
    target.tvPostedBy = Utils.findRequiredViewAsType(source, R.id.tv_posted_by, "field 'tvPostedBy'", TextView.class);
    target.tvMembershipDate = Utils.findRequiredViewAsType(source, R.id.tv_adda_member_since, "field 'tvMembershipDate'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.tv_desc_header, "field 'llDescription'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.llBUtton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llBUtton'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClassifiedItemDetailActivity target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvAlreadyOrdered = null;
    target.tvPrice = null;
    target.tvPostedName = null;
    target.btnInterested = null;
    target.tvNegotiable = null;
    target.tvPAppartmentName = null;
    target.tvPostedBy = null;
    target.tvMembershipDate = null;
    target.llDescription = null;
    target.mViewPager = null;
    target.llBUtton = null;

    // Removes the listener, which captures the activity, so the button no longer refers back to
    // it.
    view7f0a0110.setOnClickListener(null);
    view7f0a0110 = null;
  }
}
