/*
 * Connects a ClassifiedTrainVH to its row. The constructor finds the nested RecyclerView, the
 * see-all text and the header text, and sends clicks on the see-all text to the holder's
 * allClassified method. unbind may run only once; it drops the three view references and detaches
 * the click listener.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConversationAdapterNew$ClassifiedTrainVH_ViewBinding implements Unbinder {
  private ConversationAdapterNew.ClassifiedTrainVH target;

  /**
   * Keeps the clickable view so unbind can later remove the listener attached to it.
   */
  private View view7f0a0632;

  @UiThread
  public ConversationAdapterNew$ClassifiedTrainVH_ViewBinding(
      final ConversationAdapterNew.ClassifiedTrainVH target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_all_classified, "field 'tvAllClassified' and method 'allClassified'");
    target.tvAllClassified = Utils.castView(view, R.id.tv_all_classified, "field 'tvAllClassified'", TextView.class);
    view7f0a0632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allClassified();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapterNew.ClassifiedTrainVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvAllClassified = null;
    target.tvHeader = null;

    // Removing the listener releases the anonymous listener, which holds the final target.
    view7f0a0632.setOnClickListener(null);
    view7f0a0632 = null;
  }
}
