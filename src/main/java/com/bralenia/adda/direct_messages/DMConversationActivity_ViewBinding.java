/*
 * Looks up DMConversationActivity's five annotated views and stores them in its fields.
 * ButterKnife.bind(this) in onCreate goes through the one-argument constructor, which searches the
 * window's decor view. unbind clears the same fields and refuses to run a second time.
 */
package com.bralenia.adda.direct_messages;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DMConversationActivity_ViewBinding implements Unbinder {
  private DMConversationActivity target;

  public DMConversationActivity_ViewBinding(DMConversationActivity target) {
    // Binds against the whole window, so every bound id must be present somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public DMConversationActivity_ViewBinding(DMConversationActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or its view is of another class, so a layout
    // change shows up at bind time and not later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvConversationMessages = Utils.findRequiredViewAsType(source, R.id.rvConversationMessages, "field 'rvConversationMessages'", RecyclerView.class);
    target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.ivSendMessage, "field 'ivSendMessage'", ImageView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.srlDM = Utils.findRequiredViewAsType(source, R.id.srlDM, "field 'srlDM'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DMConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvConversationMessages = null;
    target.ivSendMessage = null;
    target.etMessage = null;
    target.srlDM = null;
  }
}
