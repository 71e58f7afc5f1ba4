/*
 * Adds DirectMessagesActivity's toolbar to the bindings of BaseTabActivity_ViewBinding, whose
 * constructor runs first. unbind clears the toolbar before it calls the parent's unbind, so a
 * second call fails here and never reaches the parent.
 */
package com.bralenia.adda.direct_messages;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity_ViewBinding;

public class DirectMessagesActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private DirectMessagesActivity target;

  public DirectMessagesActivity_ViewBinding(DirectMessagesActivity target) {
    // Searches the window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public DirectMessagesActivity_ViewBinding(DirectMessagesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DirectMessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
