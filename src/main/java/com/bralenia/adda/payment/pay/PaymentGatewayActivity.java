/*
 * Base activity for pages that load a payment gateway in a WebView. Subclasses call super.setUp
 * and then load their own URL. setUp sets the toolbar and its title, enables JavaScript and DOM
 * storage, stores the owner and apartment ids for subclass URLs, and drives the progress bar. Its
 * WebViewClient watches every resource request, and when the gateway's closing path appears it
 * flags unit data and returns RESULT_OK. Any other exit leaves the default cancelled result.
 */
package com.bralenia.adda.payment.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public abstract class PaymentGatewayActivity extends BaseActivity {

    @BindView(R.id.adda_toolbar)
    Toolbar adda_toolbar;
    @BindView(R.id.openWebview)
    WebView browser;
    @BindView(R.id.pbWebView)
    ProgressBar progressBar;

    /**
     * Intent extra key for the payment-details JSON string that subclasses parse.
     */
    public static final String ARG_PAYMENT_DETAILS = "payment_Details";

    /**
     * Set in setUp and read by subclasses when they build URLs, so these fields are only valid
     * after super.setUp has run.
     */
    String owner_id;
    long apt_id;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_open_web_page;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setSupportActionBar(adda_toolbar);

        // getSupportActionBar can return null, so the title and up button are only set when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Make payment");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The activity is passed in so the client can set its result and finish it.
        browser.setWebViewClient(new MyBrowser(PaymentGatewayActivity.this));

        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // This looks the bar up by id again and overwrites the bound field; if it comes back null,
        // the null check in onProgressChanged keeps progress updates from failing.
        progressBar = (ProgressBar) findViewById(R.id.pbWebView);
        owner_id = UserDataHelper.getOwnerId();
        apt_id = UserDataHelper.getCurrentAptId();

        browser.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progressBar != null) {
                    if (progress < 100) {
                        progressBar.setProgress(progress);
                        progressBar.setVisibility(View.VISIBLE);
                    } else
                        progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    class MyBrowser extends WebViewClient {
        Activity _current;

        MyBrowser(Activity current) {
            _current = current;
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            // Checked on every resource load, including scripts and images, as a substring
            // anywhere in the URL. On a match it calls markDataDirty on the unit data repository
            // before closing.
            if (url.contains("/mobile/close")) {
                RepositoryFactory.getMyUnitDataRepository().markDataDirty();
                // Only the gateway's closing page counts as done; backing out leaves RESULT_CANCELED.
                _current.setResult(Activity.RESULT_OK);
                _current.finish();
            } else {
                // All other resources get the default handling.
                super.onLoadResource(view, url);
            }

        }
    }

}
