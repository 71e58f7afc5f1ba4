/*
 * Shows terms or a declaration in a WebView and records the user's acceptance. The text comes
 * either as inline HTML or as a Uri in the launching intent, and inline HTML wins when both are
 * present. setUp reads a stored show_declaration flag and attaches the presenter. An accept click
 * goes to the presenter, which on success calls back openDashboard; that clears the flag and opens
 * MainActivity. While the flag is set, back exits the whole task instead of returning to earlier
 * screens.
 */
package com.bralenia.adda.tnc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.ui.MainActivity;

public class TermsActivity extends BaseActivity implements TermsView {

    @BindView(R.id.web_view)
    WebView webView;

    private static final String BUNDLE_HTML_DATA = "data";
    private static final String BUNDLE_URI = "url";

    private TermsPresenter<TermsView> termsPresenter;

    /**
     * Overwritten in setUp from the stored preference, so the default true never applies once
     * setUp gets past the extras check; openDashboard sets it false again.
     */
    private boolean showTerms = true;

    /**
     * The two start overloads put different extras; setUp tries the HTML extra first and only then
     * the Uri.
     */
    public static void start(Context mContext, String htmlData) {
        Intent termsIntent = new Intent(mContext, TermsActivity.class);
        termsIntent.putExtra(BUNDLE_HTML_DATA, htmlData);
        mContext.startActivity(termsIntent);
    }

    public static void start(Context mContext, Uri uri) {
        Intent termsIntent = new Intent(mContext, TermsActivity.class);
        termsIntent.putExtra(BUNDLE_URI, uri);
        mContext.startActivity(termsIntent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tnc;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // Without extras there is nothing to show, and the return skips the rest of setup.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();

        // A missing preference reads as false, so back behaves normally unless the flag was stored
        // as true.
        showTerms = PreferenceHelper.getInstance().getBoolean("com.bralenia.adda.show_declaration", false);

        setTitle(String.format("%s %s", UserDataHelper.getAddaName(),
                getString(R.string.title_activity_terms)));

        termsPresenter = new TermsPresenterImpl<>(this);
        termsPresenter.onAttach(this);

        String htmlData = bundle.getString(BUNDLE_HTML_DATA, "");
        Uri uri = (Uri) bundle.get(BUNDLE_URI);

        webView.clearHistory();

        // The default "" for a missing HTML extra counts as empty, so the Uri branch is tried
        // next; with neither present the screen closes.
        if (!TextUtils.isEmpty(htmlData)) {
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else if (uri != null) {
            webView.loadUrl(uri.toString());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (showTerms) {
            // finishAffinity also closes the activities below this one in the task, so the user
            // cannot step back past the terms without accepting.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (termsPresenter != null) {
            termsPresenter.onDetach();
        }
        super.onDestroy();
    }

    @OnClick(R.id.action_accept)
    protected void onTermsAcceptClicked() {
        termsPresenter.submitAcceptance();
    }

    @Override
    public void openDashboard() {
        // Persisting false stops the terms from being forced on the next launch; showTerms is
        // cleared so back from here acts normally.
        PreferenceHelper.getInstance().saveBoolean("com.bralenia.adda.show_declaration", false);
        showTerms = false;
        MainActivity.start(this);
    }
}
