/*
 * Binds the receipt screen's web view to the activity's webView field and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, and unbind may run only
 * once.
 */
package com.bralenia.adda.payment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

/**
 * ButterKnife binding of ShowInvoiceReceiptActivity (@BindView(R.id.webview) webView), written by
 * hand as the other *_ViewBinding sources are.
 */
public class ShowInvoiceReceiptActivity_ViewBinding implements Unbinder {
    private ShowInvoiceReceiptActivity target;

    public ShowInvoiceReceiptActivity_ViewBinding(ShowInvoiceReceiptActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShowInvoiceReceiptActivity_ViewBinding(ShowInvoiceReceiptActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no R.id.webview or that view is not a
        // WebView, so a bad id fails at bind time.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ShowInvoiceReceiptActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
