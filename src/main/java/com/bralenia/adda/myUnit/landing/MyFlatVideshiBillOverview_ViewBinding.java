/*
 * Connects MyFlatVideshiBillOverview to its layout: the constructor fills the three view fields
 * from required ids and routes overlay clicks to onWebViewClicked, while unbind clears those
 * fields and the listener.
 */
package com.bralenia.adda.myUnit.landing;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyFlatVideshiBillOverview_ViewBinding implements Unbinder {
  private MyFlatVideshiBillOverview target;

  private View viewWebViewOverlay;

  @UiThread
  public MyFlatVideshiBillOverview_ViewBinding(final MyFlatVideshiBillOverview target, View source) {
    this.target = target;

    View view;
    target.videshiView = Utils.findRequiredViewAsType(source, R.id.videshi_layout, "field 'videshiView'", ScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The overlay is looked up once and serves both as a field and as the click source, kept here
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.web_view_overlay, "field 'webViewOverlay' and method 'onWebViewClicked'");
    target.webViewOverlay = view;
    viewWebViewOverlay = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until the main
    // thread runs its reset, so a double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFlatVideshiBillOverview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videshiView = null;
    target.webView = null;
    target.webViewOverlay = null;

    viewWebViewOverlay.setOnClickListener(null);
    viewWebViewOverlay = null;
  }
}
