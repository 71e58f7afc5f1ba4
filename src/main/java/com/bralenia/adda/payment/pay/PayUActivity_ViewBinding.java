/*
 * Connects PayUActivity's WebView and ProgressBar fields to views found in a given root, by
 * default the window's decor view, and nulls them again on unbind. The fields are package-private,
 * so this class can assign them directly.
 */
package com.bralenia.adda.payment.pay;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PayUActivity_ViewBinding implements Unbinder {
    private PayUActivity target;

    public PayUActivity_ViewBinding(PayUActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayUActivity_ViewBinding(PayUActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change surfaces at bind time.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbWebView, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PayUActivity target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
    }
}
