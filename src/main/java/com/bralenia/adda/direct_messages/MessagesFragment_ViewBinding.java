/*
 * Fills the three view fields of MessagesFragment from an inflated layout and clears them again on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails if the ID is missing
 * or the view has another type.
 */
package com.bralenia.adda.direct_messages;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  @UiThread
  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rvMessages, "field 'rvMessages'", RecyclerView.class);
    target.pbLoadingMessages = Utils.findRequiredViewAsType(source, R.id.pbLoadingMessages, "field 'pbLoadingMessages'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesFragment target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment holds no views after its layout goes away.
    target.rvMessages = null;
    target.pbLoadingMessages = null;
    target.tvEmpty = null;
  }
}
