/*
 * Binds GiftPassGivenActivity's RecyclerView field from a source view and clears it on unbind. The
 * one-argument constructor uses the window's decor view as the source, so the content view must be
 * set before it runs. unbind works once; a repeat call throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GiftPassGivenActivity_ViewBinding implements Unbinder {
  private GiftPassGivenActivity target;

  public GiftPassGivenActivity_ViewBinding(GiftPassGivenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftPassGivenActivity_ViewBinding(GiftPassGivenActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without rv_gift_items fails here rather than leaving the
    // field null.
    target.rvGiftItems = Utils.findRequiredViewAsType(source, R.id.rv_gift_items, "field 'rvGiftItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftPassGivenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGiftItems = null;
  }
}
