/*
 * Shows either a web page or an HTML string in a WebView. The settings come from Intent extras
 * that the static start and startIntent helpers write and setUp reads back. A URI extra wins over
 * HTML content, and with neither the screen closes at once. A loading indicator stays up until a
 * page finishes, and links carrying the group-buy share flag open a system share chooser instead
 * of loading. Back presses step through the WebView history before leaving the screen.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import timber.log.Timber;

/**
 * This is a simple wrapper over WebView.
 *
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The launch helpers and setUp must use these same key strings, or setUp reads back defaults
     * and nulls.
     */
    private static final String EXTRA_URI = "com.bralenia.adda.uri";
    private static final String EXTRA_FULL_SCREEN = "com.bralenia.adda.full_screen";
    private static final String EXTRA_JAVA_SCRIPT = "com.bralenia.adda.java_script";
    private static final String EXTRA_HTML_DATA = "com.bralenia.adda.html";

    @BindView(R.id.adda_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.web_view)
    protected WebView mWebView;


    /**
     * Launches with a page URI; fullscreen hides the action bar and javaScriptEnabled is applied
     * to the WebView settings.
     */
    public static void start(Context context, Uri uri, boolean fullscreen, boolean javaScriptEnabled) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_FULL_SCREEN, fullscreen);
        intent.putExtra(EXTRA_JAVA_SCRIPT, javaScriptEnabled);
        context.startActivity(intent);
    }

    /**
     * Launches with raw HTML only; the fullscreen and JavaScript extras are never written, so
     * setUp reads both as false.
     */
    public static void start(Context context, String html) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_HTML_DATA, html);
        context.startActivity(intent);
    }

    /**
     * Builds the same Intent as the URI overload of start but hands it back instead of launching
     * it.
     */
    public static Intent startIntent(Context context, Uri uri, boolean fullscreen, boolean javaScriptEnabled) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_FULL_SCREEN, fullscreen);
        intent.putExtra(EXTRA_JAVA_SCRIPT, javaScriptEnabled);
        return intent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Either content extra may be null; the branch at the end of setUp decides which one is
        // shown.
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        String content = intent.getStringExtra(EXTRA_HTML_DATA);
        boolean fullscreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN, false);
        boolean javaScriptEnabled = intent.getBooleanExtra(EXTRA_JAVA_SCRIPT, false);

        setSupportActionBar(this.toolbar);
        // In fullscreen mode the toolbar is still installed as the action bar, then hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (fullscreen) {
                getSupportActionBar().hide();
            }
        }

        // Stays visible until onPageFinished calls hideLoading.
        showLoading("Loading");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("loading url: %s", url);
                Uri uri = Uri.parse(url);
                // Opaque URIs such as mailto: have no query to inspect, so false lets the WebView
                // handle them itself.
                if (!uri.isHierarchical()) {
                    return false;
                }

                // Only the exact value "1" counts; e.g. a link ending
                // ?share_group_buy_link=1&group_buy_share_content=Hi opens a chooser with "Hi", a
                // newline and the whole link, and true stops the navigation.
                String hasParam = uri.getQueryParameter("share_group_buy_link");
                if ("1".equals(hasParam)) {
                    String content = uri.getQueryParameter("group_buy_share_content");
                    showShareGroupBuyIntent(content, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, not only the first one.
                hideLoading();
                super.onPageFinished(view, url);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // Overview mode together with a wide viewport zooms pages laid out for wide screens out to
        // fit the display.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // DOM storage lets page scripts use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(javaScriptEnabled);

        // When both extras are present the URI is loaded; the HTML path uses no base URL, so
        // relative links inside it have nothing to resolve against.
        if (uri != null) {
            mWebView.loadUrl(uri.toString());
            Timber.d("Load Url: %s", uri);
        } else if (content != null) {
            mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            // With nothing to show, the activity closes immediately.
            finish();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen outright, unlike back, which first walks the WebView history.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showShareGroupBuyIntent(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is title, a newline, then content; the WebView client passes the query's
        // share content as title and the full link as content.
        intent.putExtra(Intent.EXTRA_TEXT, title + '\n' + content);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
