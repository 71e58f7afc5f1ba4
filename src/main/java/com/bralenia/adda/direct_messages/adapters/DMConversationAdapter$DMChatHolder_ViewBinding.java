/*
 * Wires the message and time TextViews of a DMChatHolder to the views of its row layout and clears
 * them on unbind. It follows the same pattern as the other bindings: required lookups by ID in the
 * constructor, and an unbind that works only once.
 */
package com.bralenia.adda.direct_messages.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DMConversationAdapter$DMChatHolder_ViewBinding implements Unbinder {
  private DMConversationAdapter.DMChatHolder target;

  @UiThread
  public DMConversationAdapter$DMChatHolder_ViewBinding(DMConversationAdapter.DMChatHolder target,
      View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvTimeAgo = Utils.findRequiredViewAsType(source, R.id.tvTimeAgo, "field 'tvTimeAgo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMConversationAdapter.DMChatHolder target = this.target;
    // The field is cleared before the views, so a repeated unbind throws here instead of touching
    // an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvTimeAgo = null;
  }
}
