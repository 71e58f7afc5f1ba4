/*
 * Connects PaymentGatewayActivity's toolbar, WebView and ProgressBar fields to views found in a
 * given root, by default the window's decor view. unbind nulls them all. The fields are
 * package-private so this class can assign them, and base-class setUp depends on these bindings
 * already being in place.
 */
package com.bralenia.adda.payment.pay;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PaymentGatewayActivity_ViewBinding implements Unbinder {
    private PaymentGatewayActivity target;

    public PaymentGatewayActivity_ViewBinding(PaymentGatewayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaymentGatewayActivity_ViewBinding(PaymentGatewayActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type.
        target.adda_toolbar = Utils.findRequiredViewAsType(source, R.id.adda_toolbar, "field 'adda_toolbar'", Toolbar.class);
        target.browser = Utils.findRequiredViewAsType(source, R.id.openWebview, "field 'browser'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbWebView, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PaymentGatewayActivity target = this.target;
        // target is cleared before the fields are, so a repeat unbind fails here instead of
        // touching the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adda_toolbar = null;
        target.browser = null;
        target.progressBar = null;
    }
}
