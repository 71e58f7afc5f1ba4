/*
 * Binds the activity's webView field to the R.id.webview view and clears that field again on
 * unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateJoinAddaWebViewActivity_ViewBinding implements Unbinder {
  private CreateJoinAddaWebViewActivity target;

  public CreateJoinAddaWebViewActivity_ViewBinding(CreateJoinAddaWebViewActivity target) {
    // Looks the view up from the window's decor view, so the activity's whole content tree is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public CreateJoinAddaWebViewActivity_ViewBinding(CreateJoinAddaWebViewActivity target,
      View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CreateJoinAddaWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
