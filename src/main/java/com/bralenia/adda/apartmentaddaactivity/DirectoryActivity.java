/*
 * Builds a tabbed directory whose tabs, and their order, come from a JSON list of strings stored
 * under "directory_modules" in preferences. setUp parses that list, adds one fragment tab for each
 * recognised key and records each tab's pager position in directoryTabHashMap. It then switches to
 * the tab named in the launch intent, if that tab was built. An analytics event is sent when the
 * page opens, and logPageOpenEvent sends a per-tab event for the fragment on screen, both after
 * setUp and on each page change.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.EmergencyListFragment;
import com.bralenia.adda.apartmentaddafragments.McMembersListFragment;
import com.bralenia.adda.apartmentaddafragments.NeighboursListFragment;
import com.bralenia.adda.apartmentaddafragments.VendorsListFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;
import com.bralenia.adda.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DirectoryActivity extends BaseTabActivity {

    private static final String EXTRA_SELECTED_TAB = "selected_tab";

    @BindView(R.id.adda_viewpager)
    protected ViewPager mViewPager;

    @BindView(R.id.adda_tabs)
    protected TabLayout tabs;

    @BindView(R.id.fab_adda)
    protected FloatingActionButton fabButton;

    public enum DirectoryTab {
        NEIGHBOURS, EMERGENCY_CONTACTS, VENDORS, MANAGEMENT_COMMITTEE
    }

    /**
     * Pager position of each tab that setUp actually added; a tab type missing from the preference
     * list has no entry.
     */
    private HashMap<DirectoryTab, Integer> directoryTabHashMap = new HashMap<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, DirectoryActivity.class));
    }

    /**
     * The enum travels as a Serializable extra and is read back in setUp; it is selected only if
     * the stored module list includes it.
     */
    public static void start(Context context, DirectoryTab tab) {
        Intent intent = new Intent(context, DirectoryActivity.class);
        intent.putExtra(EXTRA_SELECTED_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);

        // The map is rebuilt from the preference each time setUp runs.
        directoryTabHashMap.clear();
        // The default "[]" parses to an empty list, so with nothing stored no tabs are added.
        String directoryEntries = PreferenceHelper.getInstance().getString("directory_modules", "[]");
        ArrayList<String> entries = JsonUtils.getGsonAdapter().fromJson(directoryEntries, new TypeToken<ArrayList<String>>() {
        }.getType());

        int pos = 0;

        // Positions follow list order, not enum order: ["vendors","neighbours"] gives VENDORS 0
        // and NEIGHBOURS 1. Unknown keys add nothing and use no position; a repeated key adds a
        // second tab and the map keeps the later position.
        for (String key : entries) {
            if ("neighbours".equals(key)) {
                directoryTabHashMap.put(DirectoryTab.NEIGHBOURS, pos++);
                // The tab title is the configurable neighbour label with "s" appended.
                addTab(LabelsHelper.getNeighbourLabel() + "s", NeighboursListFragment.newInstance(false, true));
            }

            if ("emergency_contacts".equals(key)) {
                directoryTabHashMap.put(DirectoryTab.EMERGENCY_CONTACTS, pos++);
                addTab("Emergency Contacts", new EmergencyListFragment());
            }

            if ("vendors".equals(key)) {
                directoryTabHashMap.put(DirectoryTab.VENDORS, pos++);
                addTab("Vendors", new VendorsListFragment());
            }

            if ("mc_members".equals(key)) {
                directoryTabHashMap.put(DirectoryTab.MANAGEMENT_COMMITTEE, pos++);
                addTab("Management Committee", new McMembersListFragment());
            }
        }

        tabs.setVisibility(View.VISIBLE);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("directory_page_opened");

        // Without the extra this is null; HashMap.get(null) then returns null, so the pager stays
        // on its first page.
        DirectoryTab selectedTab = (DirectoryTab)getIntent().getSerializableExtra(EXTRA_SELECTED_TAB);
        if(directoryTabHashMap.get(selectedTab) != null)
            mViewPager.setCurrentItem(directoryTabHashMap.get(selectedTab));

        logPageOpenEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items here.
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        logPageOpenEvent();
    }

    /**
     * Picks the analytics event by the type of the fragment shown now; a fragment of any other
     * type sends nothing.
     */
    private void logPageOpenEvent() {
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof NeighboursListFragment)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("neighbours_page_opened");
        else if(fragment instanceof McMembersListFragment)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("mc_page_opened");
        else if(fragment instanceof VendorsListFragment)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("vendors_page_opened");
        else if(fragment instanceof EmergencyListFragment)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("emergency_contacts_page_opened");
    }
}
