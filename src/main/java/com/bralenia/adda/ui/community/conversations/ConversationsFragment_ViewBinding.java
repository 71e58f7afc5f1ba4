/*
 * ButterKnife binding for ConversationsFragment that wires only click handlers. A tap on the
 * background shadow calls hideBackground. The create-post button calls forumPostInGroup, and the
 * create-poll button calls forumPollInGroup with the tapped view. Each view is kept in a field so
 * unbind can remove its listener.
 */
package com.bralenia.adda.ui.community.conversations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public final class ConversationsFragment_ViewBinding implements Unbinder {
  private ConversationsFragment target;

  private View view7f0b01b4;

  private View view7f0b011a;

  private View view7f0b011f;

  public ConversationsFragment_ViewBinding(final ConversationsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so all three views must exist
    // in the inflated fragment layout.
    view = Utils.findRequiredView(source, R.id.backgroundShadow, "method 'hideBackground'");
    view7f0b01b4 = view;
    // The debouncing listener drops a repeated tap that arrives before the current click is
    // handled, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabCreatePostInGroup, "method 'forumPostInGroup'");
    view7f0b011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forumPostInGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabCreateNewPollInGroup, "method 'forumPollInGroup'");
    view7f0b011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other two take no arguments.
        target.forumPollInGroup(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationsFragment target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners means the views no longer reference the fragment after unbind.
    view7f0b01b4.setOnClickListener(null);
    view7f0b01b4 = null;
    view7f0b011a.setOnClickListener(null);
    view7f0b011a = null;
    view7f0b011f.setOnClickListener(null);
    view7f0b011f = null;
  }
}
