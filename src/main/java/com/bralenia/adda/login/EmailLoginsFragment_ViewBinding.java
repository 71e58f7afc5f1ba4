/*
 * Wires EmailLoginsFragment's message text, list view and close control to the inflated layout,
 * and fails at once when an id is missing or has the wrong type. A debounced listener forwards
 * taps on the close text to onCloseClicked. unbind clears the fields and the listener, and it
 * throws if called a second time.
 */
package com.bralenia.adda.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class EmailLoginsFragment_ViewBinding implements Unbinder {
  private EmailLoginsFragment target;

  private View tvCloseView;

  @UiThread
  public EmailLoginsFragment_ViewBinding(final EmailLoginsFragment target, View source) {
    this.target = target;

    target.messageTV = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTV'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    tvCloseView = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseClicked'");
    tvCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailLoginsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTV = null;
    target.mListView = null;

    // The listener is removed before the reference is dropped, so the close view no longer keeps
    // the old fragment reachable after unbinding.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
