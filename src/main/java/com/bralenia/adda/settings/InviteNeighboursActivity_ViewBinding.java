/*
 * Binds InviteNeighboursActivity's pager and toolbar fields from the given root view, or from the
 * window's decor view when none is passed, and nulls both on unbind. Unbind may run only once,
 * since it clears the stored target first.
 */
package com.bralenia.adda.settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.NonSwipableViewPager;
import com.bralenia.adda.R;

/**
 * ButterKnife binding of InviteNeighboursActivity (written by hand, as the other bindings in the
 * tree): its one-page pager and its toolbar.
 */
public class InviteNeighboursActivity_ViewBinding implements Unbinder {
  private InviteNeighboursActivity target;

  public InviteNeighboursActivity_ViewBinding(InviteNeighboursActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteNeighboursActivity_ViewBinding(InviteNeighboursActivity target, View source) {
    this.target = target;

    target.vpInviteNeighbours = Utils.findRequiredViewAsType(source, R.id.vpInviteNeighbours, "field 'vpInviteNeighbours'", NonSwipableViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    InviteNeighboursActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpInviteNeighbours = null;
    target.toolbar = null;
  }
}
