/*
 * Connects a VisitorListFragment to the views of its inflated layout and routes their clicks back
 * to it. The constructor looks up each view by id in the given source view and stores it in the
 * fragment's matching field. For each clickable view it also keeps a private reference and
 * attaches a debouncing listener that calls a fragment method. unbind() reverses this once: it
 * nulls the fragment's view fields, detaches the listeners and drops the kept references, so a
 * binding can be released only one time.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;

/**
 * Implements Butter Knife's Unbinder so the owner can hold this instance and release the bindings
 * when the fragment's view goes away.
 */
public class VisitorListFragment_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null and checks it to detect a second call.
   */
  private VisitorListFragment target;

  /**
   * Each private View field below keeps a view that received a click listener, so unbind() can
   * remove that listener; only the constructor sets them.
   */
  private View ivCancelView;

  private View fabReportView;

  private View tvAddView;

  private View tvViewAllView;

  private View tvDeleteView;

  /**
   * Holds the iv_share view, whose click calls shareQrCode, rather than the ll_reinvite view.
   */
  private View tvReinviteView;

  private View tvFilterView;

  /**
   * Holds the tv_create_expected_visitor view, whose click calls createExpVis.
   */
  private View tvAddaExpVisView;

  /**
   * Every lookup is required: if an id is absent from source, or a view is not of the requested
   * class, Butter Knife's Utils throws IllegalStateException and binding stops partway. The quoted
   * strings only name the field or method in that error message.
   */
  public VisitorListFragment_ViewBinding(final VisitorListFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. The view is fetched untyped
    // first so the same reference can be cast into the field and kept for unbinding.
    View view;
    target.lstVisitor = Utils.findRequiredViewAsType(source, R.id.lstVisitor, "field 'lstVisitor'", RecyclerView.class);
    target.tvNoVisitors = Utils.findRequiredViewAsType(source, R.id.tv_no_visitors, "field 'tvNoVisitors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'clearFilter'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before its shared enabled flag is
    // reset on the next main-thread pass. A fast double tap therefore runs clearFilter only once,
    // and a tap on another bound view during that pass is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
    target.pbEmptyList = Utils.findRequiredViewAsType(source, R.id.pbEmptyList, "field 'pbEmptyList'", ProgressBar.class);
    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.llEmptyList, "field 'llEmptyList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_report, "field 'fabReport' and method 'fabClicked'");
    target.fabReport = Utils.castView(view, R.id.fab_report, "field 'fabReport'", FloatingActionButton.class);
    fabReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only fabClicked and shareQrCode receive the clicked view; the other handlers take no
        // arguments.
        target.fabClicked(p0);
      }
    });
    target.flReport = Utils.findRequiredViewAsType(source, R.id.fl_report, "field 'flReport'", FrameLayout.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.expViscardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'expViscardView'", CardView.class);
    target.cvHeader = Utils.findRequiredViewAsType(source, R.id.cv_header, "field 'cvHeader'", CardView.class);
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvExpVis = Utils.findRequiredViewAsType(source, R.id.tv_expected_visitor, "field 'tvExpVis'", TextView.class);
    target.tvMyVisitor = Utils.findRequiredViewAsType(source, R.id.tv_my_visitor, "field 'tvMyVisitor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addExpVis'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExpVis();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'tvViewAll' and method 'viewAllExpVis'");
    target.tvViewAll = Utils.castView(view, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
    tvViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllExpVis();
      }
    });
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    target.tvExpectedDate = Utils.findRequiredViewAsType(source, R.id.tv_expected_date, "field 'tvExpectedDate'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    // The field named tvDelete is typed LinearLayout, matching the ll_delete container that it
    // binds.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'tvDelete' and method 'deleteVisitor'");
    target.tvDelete = Utils.castView(view, R.id.ll_delete, "field 'tvDelete'", LinearLayout.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteVisitor();
      }
    });
    target.tvReinvite = Utils.findRequiredViewAsType(source, R.id.ll_reinvite, "field 'tvReinvite'", LinearLayout.class);
    // iv_share is bound for its click only; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'shareQrCode'");
    tvReinviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQrCode(p0);
      }
    });
    target.cvFilter = Utils.findRequiredViewAsType(source, R.id.cv_filter, "field 'cvFilter'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'OpenBottomSheetFilter'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenBottomSheetFilter();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // tv_create_expected_visitor also has no fragment field; only its click to createExpVis is
    // wired.
    view = Utils.findRequiredView(source, R.id.tv_create_expected_visitor, "method 'createExpVis'");
    tvAddaExpVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createExpVis();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorListFragment target = this.target;
    // A repeated call finds target null and throws, because the first call nulls it on the next
    // line before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references means the fragment no longer keeps the old view tree
    // reachable after the view is destroyed.
    target.lstVisitor = null;
    target.tvNoVisitors = null;
    target.ivCancel = null;
    target.pbEmptyList = null;
    target.llEmptyList = null;
    target.fabReport = null;
    target.flReport = null;
    target.flHeader = null;
    target.expViscardView = null;
    target.cvHeader = null;
    target.ivProfileImage = null;
    target.tvHeader = null;
    target.tvExpVis = null;
    target.tvMyVisitor = null;
    target.tvAdd = null;
    target.tvViewAll = null;
    target.ivCall = null;
    target.tvExpectedDate = null;
    target.tvNotes = null;
    target.tvDelete = null;
    target.tvReinvite = null;
    target.cvFilter = null;
    target.tvFilter = null;
    target.emptyView = null;
    target.scrollView = null;

    // Each listener is an anonymous class that holds the fragment, so removing it breaks the link
    // from view to fragment. All eight kept views are non-null here, because the constructor
    // either set every one of them or threw.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    fabReportView.setOnClickListener(null);
    fabReportView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvViewAllView.setOnClickListener(null);
    tvViewAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvReinviteView.setOnClickListener(null);
    tvReinviteView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    tvAddaExpVisView.setOnClickListener(null);
    tvAddaExpVisView = null;
  }
}
