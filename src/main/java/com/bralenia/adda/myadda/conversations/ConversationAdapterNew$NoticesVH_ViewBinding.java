/*
 * Sets up a NoticesVH: the constructor stores the holder and fills its mRecyclerView field from
 * the source view, and unbind nulls that field and the stored holder.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConversationAdapterNew$NoticesVH_ViewBinding implements Unbinder {
  private ConversationAdapterNew.NoticesVH target;

  @UiThread
  public ConversationAdapterNew$NoticesVH_ViewBinding(ConversationAdapterNew.NoticesVH target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapterNew.NoticesVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
  }
}
