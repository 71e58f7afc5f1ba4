/*
 * Binds a FooterVH to its row. The constructor finds the footer text view and the progress bar by
 * id and casts each to its type. unbind clears both references and throws if they were already
 * cleared.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ConversationAdapterNew$FooterVH_ViewBinding implements Unbinder {
  private ConversationAdapterNew.FooterVH target;

  @UiThread
  public ConversationAdapterNew$FooterVH_ViewBinding(ConversationAdapterNew.FooterVH target,
      View source) {
    this.target = target;

    // The description string is used in the error raised when the layout lacks this id.
    target.tvFooterText = Utils.findRequiredViewAsType(source, R.id.tvFooterTextView, "field 'tvFooterText'", TextView.class);
    target.pbFooterProgress = Utils.findRequiredViewAsType(source, R.id.pbFooterProgress, "field 'pbFooterProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapterNew.FooterVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFooterText = null;
    target.pbFooterProgress = null;
  }
}
