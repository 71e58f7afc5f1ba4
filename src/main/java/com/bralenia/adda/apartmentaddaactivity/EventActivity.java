package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.EventListFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

/**
 * The community's events ("activities"): hosts EventListFragment.
 */
public class EventActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            loadFragment(EventListFragment.newInstance(), R.id.content);
        }
    }
}
