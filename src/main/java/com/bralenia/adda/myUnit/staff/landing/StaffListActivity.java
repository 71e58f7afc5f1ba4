/*
 * Shows a flat's household helpers in tabs. Callers start it through start, which puts a flat id
 * and a tab index into the intent. setUp reads them back and falls back to the current flat when
 * the id is 0. It always adds a "My Helpers" tab, and adds an "All Helpers" tab only when the
 * stored gatekeeper-premium preference is 1; otherwise the tab strip is hidden. The options menu
 * adds a search view whose text-change callback only calls getCurrentFragment.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

import java.io.Serializable;

/**
 * Staff list activity with my helpers and all helpers tabs
 */

public class StaffListActivity extends BaseTabActivity implements Serializable {
    private static final String BUNDLE_FLAG_ACTIVE_TAB = "active_tab";
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private SearchView searchView;



    /**
     * Start staff Activity with active tab
     */
    public static void start(Context context, String flatId, int activeTab){
        // Stays 0 when flatId is null or not a whole number; setUp treats 0 as "use the current
        // flat", so a bad string silently opens the current flat's helpers.
        long _flatId = 0;
        try {
            _flatId = Long.parseLong(flatId);
        }catch (NumberFormatException e){}
        start(context, _flatId, activeTab);
    }


    /**
     * Start staff Activity with active tab
     */
    public static void start(Context context, long flatId, int activeTab){
        Intent starter = new Intent(context, StaffListActivity.class);
        starter.putExtra(BUNDLE_FLAT_ID, flatId);
        starter.putExtra(BUNDLE_FLAG_ACTIVE_TAB, activeTab);
        context.startActivity(starter);
    }



    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);

        boolean isGateKeeperPremium = false;

        // The default of -1 means an unset preference counts as non-premium; only an exact 1
        // enables the second tab.
        if (PreferenceHelper.getInstance().getInt("is_gatekeeper_premium", -1) == 1)
            isGateKeeperPremium = true;

        long flatId = 0;
        int activeTab = 0;

        if(getIntent()!=null){
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, 0);
            activeTab = getIntent().getIntExtra(BUNDLE_FLAG_ACTIVE_TAB, 0);

        }

        // 0 comes from a missing extra or from start's parse fallback. If the current flat id also
        // fails to parse, flatId stays 0 and the fragments do the same fallback themselves.
        if (flatId == 0){
            try {
                flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
            }catch (NumberFormatException e){}
        }

        addTab("My Helpers", MyStaffListFragment.newInstance(flatId));
        if(isGateKeeperPremium){
            addTab("All Helpers", StaffListFragment.newInstance(flatId));
        }else{
            // Only one tab exists here, so the tab strip is hidden rather than showing a single
            // tab.
            hideTabs();
        }
        fabButton.hide();
        // activeTab indexes tabs in the order added: 0 is My Helpers, and 1 is All Helpers, which
        // only premium flats have.
        switchToTab(activeTab);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search_view, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks every text change as handled by this listener.
                getCurrentFragment();
                return true;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    public void switchToTab(int active) {
        setCurrentTab(active);
    }
}
