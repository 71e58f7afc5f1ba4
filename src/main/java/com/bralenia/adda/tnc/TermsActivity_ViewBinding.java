/*
 * ButterKnife binding for TermsActivity: it looks up the WebView into the activity's field and
 * routes accept-button clicks to onTermsAcceptClicked. unbind clears the field and the listener.
 */
package com.bralenia.adda.tnc;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View view7f0b00bf;

  public TermsActivity_ViewBinding(TermsActivity target) {
    // With no root given, lookups search the window's decor view, i.e. the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.action_accept, "method 'onTermsAcceptClicked'");
    view7f0b00bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAcceptClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // Detaching the listener stops the button holding on to the activity.
    view7f0b00bf.setOnClickListener(null);
    view7f0b00bf = null;
  }
}
