/*
 * ButterKnife view binding for ConversationsFragment. It finds the empty-list text, progress bar,
 * refresh layout, floating action menu, its background view and the list, and stores them on the
 * fragment. It also wires three views to fragment methods through debouncing click listeners.
 * unbind clears those fields and detaches the listeners, and it may run only once.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;

public class ConversationsFragment_ViewBinding implements Unbinder {
  private ConversationsFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including the two
   * buttons that are never stored on the fragment.
   */
  private View fabBackgroundView;
  private View fabCreatePostInGroupView;
  private View fabCreateNewPollInGroupView;

  public ConversationsFragment_ViewBinding(final ConversationsFragment target, View source) {
    this.target = target;

    View view;
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tvEmptyList, "field 'emptyTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbEmptyList, "field 'progressBar'", ProgressBar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabGroupMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    // The same local is reused for every lookup below, so each found view is copied to its field
    // at once.
    view = Utils.findRequiredView(source, R.id.fabBackground, "field 'fabBackground' and method 'hideBackground'");
    target.fabBackground = view;
    fabBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideBackground();
      }
    });
    target.listRV = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'listRV'", ApartmentADDARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fabCreatePostInGroup, "method 'forumPostInGroup'");
    fabCreatePostInGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forumPostInGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabCreateNewPollInGroup, "method 'forumPollInGroup'");
    fabCreateNewPollInGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forumPollInGroup();
      }
    });
  }

  @Override
  public void unbind() {
    ConversationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTextView = null;
    target.progressBar = null;
    target.swipeToRefresh = null;
    target.fabMenu = null;
    target.fabBackground = null;
    target.listRV = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reach it after unbind.
    fabBackgroundView.setOnClickListener(null);
    fabBackgroundView = null;
    fabCreatePostInGroupView.setOnClickListener(null);
    fabCreatePostInGroupView = null;
    fabCreateNewPollInGroupView.setOnClickListener(null);
    fabCreateNewPollInGroupView = null;
  }
}
