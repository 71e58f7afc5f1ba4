/*
 * Finds the staff detail screen's views inside a root view, stores them in the activity's fields,
 * and attaches debounced click listeners. Taps on the image, the add button and the call area go
 * to the activity's openImage, onAddStaffClicked and callStaff methods. The three clicked views
 * are kept in fields so that unbind can detach their listeners later. unbind clears every field
 * that binding set and can run only once; a second call throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bralenia.adda.R;

public class StaffDetailsActivity_ViewBinding implements Unbinder {
  private StaffDetailsActivity target;

  private View view7f0a0310;

  private View view7f0a009f;

  private View view7f0a08be;

  /**
   * The one-argument form binds against the activity window's decor view, so the activity's
   * content must already be set or the required lookups fail.
   */
  public StaffDetailsActivity_ViewBinding(StaffDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaffDetailsActivity_ViewBinding(final StaffDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a layout missing any of these ids fails at bind time rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.abStaff = Utils.findRequiredViewAsType(source, R.id.abStaff, "field 'abStaff'", AppBarLayout.class);
    target.rvStaff = Utils.findRequiredViewAsType(source, R.id.rvStaff, "field 'rvStaff'", RecyclerView.class);
    target.swrStaffList = Utils.findRequiredViewAsType(source, R.id.swrStaffList, "field 'swrStaffList'", SwipeRefreshLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryView'", TextView.class);
    // The image is both a field and a click target, so it is looked up once as a plain view and
    // then cast into the field.
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'openImage'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
    view7f0a0310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'addStaffView' and method 'onAddStaffClicked'");
    target.addStaffView = Utils.castView(view, R.id.add, "field 'addStaffView'", Button.class);
    view7f0a009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler passes the clicked view on; the other two call methods that take no
        // arguments.
        target.onAddStaffClicked(p0);
      }
    });
    // The call area only gets a listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.call, "method 'callStaff'");
    view7f0a08be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callStaff();
      }
    });
  }

  @Override
  public void unbind() {
    StaffDetailsActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.collapsingToolbar = null;
    target.abStaff = null;
    target.rvStaff = null;
    target.swrStaffList = null;
    target.nameView = null;
    target.ivStatus = null;
    target.categoryView = null;
    target.imageView = null;
    target.addStaffView = null;

    // Removing the listeners drops the references they hold to the activity through the captured
    // target.
    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
    view7f0a009f.setOnClickListener(null);
    view7f0a009f = null;
    view7f0a08be.setOnClickListener(null);
    view7f0a08be = null;
  }
}
