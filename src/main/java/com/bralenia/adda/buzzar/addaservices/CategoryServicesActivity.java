/*
 * Hosts a ListServiceFragment for one service category under a toolbar with a share view. setUp
 * installs the toolbar, titles the screen from the "category" extra when present, and passes every
 * intent extra to the fragment. The fragment later reports its share text through
 * onShareContentLoaded.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class CategoryServicesActivity extends BaseActivity implements ListServiceFragment.ShareContentListener {
    /**
     * Puts only categoryID in the intent; setTitle in setUp runs only when a "category" extra is
     * present.
     */
    public static void start(Context context, String categoryID) {
        Intent intent = new Intent(context, CategoryServicesActivity.class);
        intent.putExtra("categoryID", categoryID);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvShare)
    TextView tvShare;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String category = getIntent().getStringExtra("category");
        if (category != null) {
            setTitle(category);
        }

        ListServiceFragment fragment = new ListServiceFragment();
        // The fragment receives this intent's extras, categoryID included, as its arguments.
        fragment.setArguments(getIntent().getExtras());
        loadFragment(fragment, R.id.servicesFragment);
    }

    @Override
    public void onShareContentLoaded(String content) {
        // An empty string hides the share view, and a non-empty one leaves its visibility as it
        // was. Either way, a click shares that text.
        if (content.isEmpty()) {
            tvShare.setVisibility(View.GONE);
        }
        tvShare.setOnClickListener(view -> Utilities.shareText(this, content));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_category_services;
    }
}
