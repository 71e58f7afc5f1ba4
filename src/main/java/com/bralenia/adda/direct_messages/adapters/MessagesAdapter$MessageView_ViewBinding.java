/*
 * Binds the five views of a MessagesAdapter.MessageView row (picture, time, name, flat and last
 * message) to the IDs in its layout and releases them on unbind. Construction fails at once if any
 * required ID is missing or has the wrong view type, and each binding can be unbound only once.
 */
package com.bralenia.adda.direct_messages.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MessagesAdapter$MessageView_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageView target;

  @UiThread
  public MessagesAdapter$MessageView_ViewBinding(MessagesAdapter.MessageView target, View source) {
    this.target = target;

    // The picture view must be an ImageView; the other four must be TextViews.
    target.ivChatDp = Utils.findRequiredViewAsType(source, R.id.ivChatDp, "field 'ivChatDp'", ImageView.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tvChatTime, "field 'tvChatTime'", TextView.class);
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tvChatName, "field 'tvChatName'", TextView.class);
    target.tvChatFlat = Utils.findRequiredViewAsType(source, R.id.tvChatFlat, "field 'tvChatFlat'", TextView.class);
    target.tvChatMessage = Utils.findRequiredViewAsType(source, R.id.tvChatMessage, "field 'tvChatMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.MessageView target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing an already
    // cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChatDp = null;
    target.tvChatTime = null;
    target.tvChatName = null;
    target.tvChatFlat = null;
    target.tvChatMessage = null;
  }
}
