/*
 * Wires an AdsVH row to its views. The constructor looks up the nested RecyclerView in the source
 * view and stores it on the holder, and unbind clears that reference so the holder no longer
 * points at the view.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConversationAdapterNew$AdsVH_ViewBinding implements Unbinder {
  private ConversationAdapterNew.AdsVH target;

  @UiThread
  public ConversationAdapterNew$AdsVH_ViewBinding(ConversationAdapterNew.AdsVH target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapterNew.AdsVH target = this.target;
    // A second call throws here, because the line below has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
