package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.BuzzarVendorList;
import com.bralenia.adda.apartmentaddafragments.SearchADDAFragment;
import com.bralenia.adda.buzzar.addaservices.BuzzarFragment;
import com.bralenia.adda.buzzar.addaservices.ListServiceFragment;
import com.bralenia.adda.direct_messages.MessagesFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

/**
 * A search box over one searchable list. The extra "Search" names the list: "adda_search" (the
 * community's content), "services", "Vendors", "buzzar", "Real Estate" or the direct-message tag.
 * The list is opened in search mode ("is_search") and each change of the query is handed to it.
 */
public class SearchActivity extends BaseActivity {

    private OnSearchListenerFragment searchListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isButterKnifeBindingRequired() {
        return false;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String search = getIntent().getStringExtra("Search");
        Bundle args = new Bundle();
        args.putBoolean("is_search", true);
        Fragment fragment;
        if ("services".equals(search)) {
            fragment = new ListServiceFragment();
        } else if ("Vendors".equals(search)) {
            fragment = new BuzzarVendorList();
        } else if ("buzzar".equals(search) || "Real Estate".equals(search)) {
            args.putBoolean(BuzzarFragment.IS_TAB_REAL_ESTATE, getIntent().getBooleanExtra(BuzzarFragment.IS_TAB_REAL_ESTATE, "Real Estate".equals(search)));
            fragment = new BuzzarFragment();
        } else if (MessagesFragment.DM_SEARCH_TAG.equals(search)) {
            fragment = new MessagesFragment();
        } else {
            fragment = new SearchADDAFragment();
        }
        if (savedInstanceState == null) {
            fragment.setArguments(args);
            loadFragment(fragment, R.id.content);
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        }
        searchListener = (OnSearchListenerFragment) fragment;

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return searchListener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return searchListener.onQueryTextChange(newText);
            }
        });
    }
}
