/*
 * Connects Previous_Visitor_Activity's fields and its click method to the views found by id in its
 * layout, and undoes that on unbind. The re-invite button both fills a field and gets a listener
 * that calls reinviteVisitors, so it is looked up once and cast separately. That view is kept so
 * unbind can remove its listener, and a second unbind throws.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class Previous_Visitor_Activity_ViewBinding implements Unbinder {
  private Previous_Visitor_Activity target;

  /**
   * Holds the re-invite button so unbind can reach it; cleared there after its listener is
   * removed.
   */
  private View view7f0a0689;

  public Previous_Visitor_Activity_ViewBinding(Previous_Visitor_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Previous_Visitor_Activity_ViewBinding(final Previous_Visitor_Activity target, View source) {
    this.target = target;

    View view;
    target.visitorListView = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'visitorListView'", RecyclerView.class);
    // The view is looked up untyped first because it serves both the field and the click method;
    // the cast then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.tv_reinvite, "field 'reInviteTv' and method 'reinviteVisitors'");
    target.reInviteTv = Utils.castView(view, R.id.tv_reinvite, "field 'reInviteTv'", Button.class);
    view7f0a0689 = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reinviteVisitors();
      }
    });
    target.pbEmptyList = Utils.findRequiredViewAsType(source, R.id.pbEmptyList1, "field 'pbEmptyList'", ProgressBar.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tvEmptyList1, "field 'tvEmptyList'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.prev_guest_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    Previous_Visitor_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitorListView = null;
    target.reInviteTv = null;
    target.pbEmptyList = null;
    target.tvEmptyList = null;
    target.toolbar = null;

    // Removing the listener stops later taps from calling into the released activity.
    view7f0a0689.setOnClickListener(null);
    view7f0a0689 = null;
  }
}
