/*
 * Connects DashboardItemFragment to its inflated layout. The constructor finds each required view
 * in source, assigns the fragment's view fields and wires click and touch listeners to the
 * fragment's handlers. unbind reverses this: it clears those fields and detaches every listener
 * the constructor attached. The binding holds the fragment in target until unbind, which may run
 * only once.
 */
package com.bralenia.adda.dashboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DashboardItemFragment_ViewBinding implements Unbinder {
  private DashboardItemFragment target;

  /**
   * These fields keep the views that received listeners so unbind can detach them later.
   */
  private View view2131362652;

  private View view2131362000;

  private View view2131362743;

  private View view2131362003;

  public DashboardItemFragment_ViewBinding(final DashboardItemFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_title_of_message, "field 'tvMessage'", TextView.class);
    target.tvSubtitleMessage = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_of_message, "field 'tvSubtitleMessage'", TextView.class);
    target.dashboardRV = Utils.findRequiredViewAsType(source, R.id.dashboard_list, "field 'dashboardRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_dashboard_message, "field 'llDashboardMessage' and method 'inviteNeighbours'");
    target.llDashboardMessage = Utils.castView(view, R.id.ll_dashboard_message, "field 'llDashboardMessage'", LinearLayout.class);
    view2131362652 = view;
    // Debouncing listeners collapse rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteNeighbours();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdmin, "field 'btnAdmin' and method 'dashboardItemClicked'");
    target.btnAdmin = Utils.castView(view, R.id.btnAdmin, "field 'btnAdmin'", LinearLayout.class);
    view2131362000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dashboardItemClicked(p0);
      }
    });
    target.panicLayout = Utils.findRequiredViewAsType(source, R.id.panicLayout, "field 'panicLayout'", LinearLayout.class);
    target.manageAddaBtn = Utils.findRequiredViewAsType(source, R.id.manage_adda_btn, "field 'manageAddaBtn'", Button.class);
    // panic_layout gets both listeners. The touch listener forwards every event to handlePanic,
    // and because that method returns false, the view's own handling still runs and can deliver
    // the click.
    view = Utils.findRequiredView(source, R.id.panic_layout, "method 'dashboardItemClicked' and method 'handlePanic'");
    view2131362743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dashboardItemClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressWarnings("Unchecked")
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.handlePanic(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfigurePanic, "method 'dashboardItemClicked'");
    view2131362003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dashboardItemClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardItemFragment target = this.target;
    // A second call throws IllegalStateException because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvSubtitleMessage = null;
    target.dashboardRV = null;
    target.llDashboardMessage = null;
    target.btnAdmin = null;
    target.panicLayout = null;
    target.manageAddaBtn = null;

    // Removes the listeners so the views no longer call back into the fragment; the panic layout
    // loses its touch listener along with its click listener.
    view2131362652.setOnClickListener(null);
    view2131362652 = null;
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131362743.setOnClickListener(null);
    view2131362743.setOnTouchListener(null);
    view2131362743 = null;
    view2131362003.setOnClickListener(null);
    view2131362003 = null;
  }
}
