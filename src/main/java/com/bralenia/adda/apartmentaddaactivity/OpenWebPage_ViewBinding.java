/*
 * Binds an OpenWebPage's web view, progress bar and toolbar to its fields by view id, and clears
 * those fields again on unbind.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class OpenWebPage_ViewBinding implements Unbinder {
  private OpenWebPage target;

  public OpenWebPage_ViewBinding(OpenWebPage target) {
    // When only the activity is given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public OpenWebPage_ViewBinding(OpenWebPage target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.openWebview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbWebView, "field 'progressBar'", ProgressBar.class);
    target.adda_toolbar = Utils.findRequiredViewAsType(source, R.id.adda_toolbar, "field 'adda_toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OpenWebPage target = this.target;
    // A second unbind is rejected because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.adda_toolbar = null;
  }
}
