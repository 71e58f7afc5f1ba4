/*
 * Looks up this activity's sub-header, header, list and share views, and attaches click handlers
 * for the sub-header, share and back views. unbind reverses both steps. The one-argument
 * constructor searches from the window's decor view.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PostServiceEnquiryActivity_ViewBinding implements Unbinder {
  private PostServiceEnquiryActivity target;

  private View view2131363928;

  private View view2131363922;

  private View view2131362659;

  @UiThread
  public PostServiceEnquiryActivity_ViewBinding(PostServiceEnquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostServiceEnquiryActivity_ViewBinding(final PostServiceEnquiryActivity target,
      View source) {
    this.target = target;

    View view;
    // The sub-header is both a field and a click target, so it is found once and then cast. The
    // view is also stored so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvSubHeader, "field 'tvSubHeader' and method 'allEnquiry'");
    target.tvSubHeader = Utils.castView(view, R.id.tvSubHeader, "field 'tvSubHeader'", TextView.class);
    view2131363928 = view;
    // ButterKnife's debouncing listener forwards a click only if another click was not just
    // handled, so a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allEnquiry();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.rvServiceCategories = Utils.findRequiredViewAsType(source, R.id.rvServiceCategories, "field 'rvServiceCategories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onShareClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    view2131363922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // The back view is only a click target and has no field. It is kept here solely so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view2131362659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostServiceEnquiryActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubHeader = null;
    target.tvHeader = null;
    target.rvServiceCategories = null;
    target.tvShare = null;

    // Removing the listeners stops these views from calling into the activity after its bindings
    // are cleared.
    view2131363928.setOnClickListener(null);
    view2131363928 = null;
    view2131363922.setOnClickListener(null);
    view2131363922 = null;
    view2131362659.setOnClickListener(null);
    view2131362659 = null;
  }
}
