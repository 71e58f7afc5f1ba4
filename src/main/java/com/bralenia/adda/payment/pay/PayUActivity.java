/*
 * Runs a card payment in a WebView and returns the outcome to the caller. onCreate reads the
 * payment, success and fail URLs from the intent and asks the user to pick credit or debit card.
 * The pick appends cdn and device parameters to the payment URL, and only then is the page loaded.
 * Each finished page is checked: the success URL or any page on one fixed host returns success,
 * and the fail URL returns failure. Every outcome, back press included, is sent as RESULT_OK with
 * a boolean extra, so callers must read the extra rather than the result code.
 */
package com.bralenia.adda.payment.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;

import timber.log.Timber;

public class PayUActivity extends ApartmentAddaActivity {

    /**
     * Key of the boolean outcome extra; it is private, so the caller has to use the same literal
     * string to read it.
     */
    private static final String ARG_IS_PAYMENT_SUCCESSFUL = "is_payment_successful";

    /**
     * A key missing from the intent leaves its field null, and a null success or fail URL never
     * matches a finished page, because equals(null) is false.
     */
    public static final String ARG_PAYU_URL = "payu_url";

    public static final String ARG_SUCCESS_URL = "success_url";

    public static final String ARG_FAIL_URL = "fail_url";


    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.pbWebView)
    ProgressBar progressBar;
    private String url;
    private String successUrl;
    private String failUrl;
    /**
     * Null until the user picks a row; after that it is "CC" or "DC".
     */
    private String type;

    private void showCardOptions() {

        // The spaces in the labels only affect display; row 0 maps to CC and row 1 to DC.
        CharSequence[] list = {" Credit card "," Debit card"};

        ADDADialog addaDialog = new ADDADialog(this).setHeader("Select Type of Payment").build();

        addaDialog.setSingleChoiceItems(list, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonPressed) {
                // Any index other than 0 or 1 leaves type as it was.
                switch (buttonPressed){
                    case 0:
                        type = "CC";
                        break;
                    case 1:
                        type ="DC";
                        break;
                }

                // url is reassigned with the suffix added. For example, ".../pay?x=1" with a debit
                // pick becomes ".../pay?x=1&cdn=DC&device=1".
                if(type!=null){
                    url = url + "&cdn=" + type + "&device=1";
                    loadUrl();
                }
            }
        });

        // Marked non-cancelable, so no page loads until a row is picked.
        addaDialog.setCancelable(false)
                .show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_u2);
        enableBackpress();
        // Binding comes after setContentView so the views it looks up already exist.
        ButterKnife.bind(this);

        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {

            Bundle bundle = getIntent().getExtras();
            url = bundle.getString(ARG_PAYU_URL);
            successUrl = bundle.getString(ARG_SUCCESS_URL);
            failUrl = bundle.getString(ARG_FAIL_URL);
            showCardOptions();
        }

    }

    private void loadUrl(){
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // WebChromeClient reports progress from 0 to 100, so the bar's maximum matches it.
        progressBar.setMax(100);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlx) {
                // The toolbar shows the URL being navigated to until onPageFinished replaces it
                // with the page title; returning super's value keeps the WebView's default
                // handling.
                getSupportActionBar().setTitle(urlx);
                Timber.d("WebViewURL %s",urlx);
                return super.shouldOverrideUrlLoading(view, urlx);
            }

            @Override
            public void onPageFinished(WebView view, String urlx) {

                super.onPageFinished(view, urlx);
                Timber.d("WebViewURL PAGE FINISHED %s",urlx);
                getSupportActionBar().setTitle(view.getTitle());
                // This is an exact string match, so a success URL with extra query parameters
                // would fall through to the host check.
                if (urlx.equals(successUrl))
                    setActivityResult(true);
                else if (urlx.equals(failUrl))
                    setActivityResult(false);
                else if("www.portal.example".equalsIgnoreCase(Uri.parse(urlx).getHost())){
                    setActivityResult(true);
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // When progress reaches 100 the bar is hidden rather than filled.
                if (progress < 100) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                } else
                    progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The result code is always RESULT_OK; only the extra tells success from failure. finish()
     * closes the activity right away.
     */
    private void setActivityResult(boolean isSuccessful) {

        Intent intent = new Intent();
        intent.putExtra(ARG_IS_PAYMENT_SUCCESSFUL, isSuccessful);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pay_u, menu);
        // Returning false means the inflated menu is not shown.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back press finishes through setActivityResult and is reported as
        // unsuccessful.
        setActivityResult(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed here with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
