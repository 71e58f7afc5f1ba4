/*
 * Shows an account-statement web page whose URL arrives as a fragment argument. newInstance stores
 * the URL, and onCreate reads it back before onCreateView binds the views and loads it into the
 * WebView. A tap on the overlay view opens the same URL in a Custom Tab, falling back to any app
 * that can view it.
 */
package com.bralenia.adda.myUnit.landing;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;

public class MyFlatVideshiBillOverview extends ApartmentAddaFragment {
    private static final String ACCOUNT_STATEMENT_URL = "statement_url";
    private String accountStatementUrl;
    @BindView(R.id.videshi_layout)
    ScrollView videshiView;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_view_overlay)
    View webViewOverlay;

    public static MyFlatVideshiBillOverview newInstance(String url) {
        Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_STATEMENT_URL, url);
        MyFlatVideshiBillOverview fragment = new MyFlatVideshiBillOverview();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the URL argument the fragment pops the activity's back stack instead of reading
        // a value.
        if(bundle != null && bundle.containsKey(ACCOUNT_STATEMENT_URL)) {
            // The default applies only if the key maps to null, since containsKey already passed.
            accountStatementUrl = bundle.getString(ACCOUNT_STATEMENT_URL, "");
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_flat_videshi_overview, container, false);
        // Binding must come first: the bound fields stay null until then, so webView would be null
        // below.
        ButterKnife.bind(this, view);
        webView.loadUrl(accountStatementUrl);
        // Wide viewport plus overview mode start the page zoomed out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        return view;
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    /**
     * The overlay receives the taps, so touching anywhere over the preview opens the full page in
     * a Custom Tab.
     */
    @OnClick(R.id.web_view_overlay)
    protected void onWebViewClicked(View view) {
        Uri accountStatement = Uri.parse(accountStatementUrl);
        Intent openAccountStatement = new Intent(Intent.ACTION_VIEW, accountStatement);
        try {
            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(view.getContext(), R.color.blue_adda_color))
                    .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_back))
                    .setShowTitle(true)
                    .build();
            intent.launchUrl(view.getContext(), accountStatement);
        } catch (Exception e) {
            // Custom Tabs unavailable; fall back to any app that can view the URL.
            if (getActivity() != null && openAccountStatement.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(openAccountStatement);
            }
        }
    }
}
