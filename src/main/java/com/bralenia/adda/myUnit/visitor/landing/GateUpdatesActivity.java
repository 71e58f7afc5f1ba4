/*
 * Hosts the gate updates screen as swipeable tabs for visitors, parcels and helpers, all scoped to
 * one flat; the parcels tab appears only when a stored preference allows it. start passes the flat
 * id and the tab to open. setUp falls back to the current flat from UserDataHelper, builds the
 * tabs and picks the opening one, and it adds a flat picker to the header when the user has more
 * than one flat. Picking a different flat stores it as current and tells each tab fragment to
 * reload. onPageSelected logs an analytics event for whichever tab comes into view.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.FlatSpinnerView;
import com.bralenia.adda.CustomWidgets.SwipeViewPager;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;
import com.bralenia.adda.myUnit.staff.landing.MyStaffListFragment;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelsFragment;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class GateUpdatesActivity extends BaseTabActivity {

    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_FLAG_ACTIVE_TAB = "active_tab";
    /**
     * start does not set these two flags, so launches through it get the default of true that
     * setUp supplies.
     */
    private static final String BUNDLE_FLAG_SHOW_DETAILS_TO_USER = "should_show_details_to_user";
    private static final String BUNDLE_FLAG_SHOW_VISITOR_HISTORY = "should_show_visitor_history";

    private boolean showDetailsToUser;
    private boolean showVisitorHistory;


    /**
     * The tab to open; it travels as a Serializable extra, which every enum is.
     */
    public enum VisitorTab {
        VISITOR, PARCEL, STAFF
    }

    public static void start(Context context, long flatId, VisitorTab activeTab) {
        Intent intent = new Intent(context, GateUpdatesActivity.class);
        intent.putExtra(BUNDLE_FLAT_ID, flatId);
        intent.putExtra(BUNDLE_FLAG_ACTIVE_TAB, activeTab);
        context.startActivity(intent);
    }

    @BindView(R.id.header_layout)
    FrameLayout headerLayout;

    @BindView(R.id.adda_viewpager)
    protected SwipeViewPager mViewPager;

    /**
     * False until the flat picker's listener first fires; from then on each selection refreshes
     * the tabs.
     */
    private boolean shouldRefreshPager;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        // Starts from the stored current flat, with -1L passed to parseLong as the fallback; an
        // intent extra overrides it below.
        long flatId = NumberUtils.INSTANCE.parseLong(UserDataHelper.getCurrentFlatId(), -1L);
        VisitorTab activeTab = VisitorTab.VISITOR;
        if (getIntent() != null) {
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, flatId);
            // An intent without this extra yields null, which matches neither branch below, so the
            // visitors tab opens.
            activeTab = (VisitorTab) getIntent().getSerializableExtra(BUNDLE_FLAG_ACTIVE_TAB);
            showDetailsToUser = getIntent().getBooleanExtra(BUNDLE_FLAG_SHOW_DETAILS_TO_USER, true);
            showVisitorHistory = getIntent().getBooleanExtra(BUNDLE_FLAG_SHOW_VISITOR_HISTORY, true);
        }

        // The parcels tab is added only when this stored flag is true.
        boolean showParcelHistory = PreferenceHelper.getInstance().getBoolean("should_show_parcel_history");
        addTab("Visitors", VisitorListFragment.newInstance(flatId, showVisitorHistory));
        if (showParcelHistory) {
            addTab("Parcels", ParcelsFragment.newInstance(flatId, showDetailsToUser));
        }
        addTab("Helpers", MyStaffListFragment.newInstance(flatId));
        setPageLimit(2);

        // PARCEL opens index 1 only if the parcels tab was added; otherwise the visitors tab
        // opens.
        if (activeTab == VisitorTab.PARCEL && showParcelHistory) {
            setCurrentTab(1);
        } else if (activeTab == VisitorTab.STAFF) {
            setCurrentTab(2);
        } else {
            // The visitors tab opens without setCurrentTab, so its page-opened event is sent here
            // directly.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("visitors_page_opened");
        }

        // Set up header
        ArrayList<UserFlat> flatList = Utilities.fetchUserFlats();
        // The picker is shown only for two or more flats; with one flat the header stays hidden.
        if (flatList.size() > 1) {

            headerLayout.setVisibility(View.VISIBLE);

            FlatSpinnerView flatSpinnerView = new FlatSpinnerView(this);
            // 12 dp converted to pixels for the screen's density and used as padding on all four
            // sides.
            int dp12 = (int) ViewUtils.convertDpToPixel(12);
            flatSpinnerView.setPadding(dp12, dp12, dp12, dp12);
            flatSpinnerView.setFlatList(flatList);
            // The picker starts on the flat the tabs were built for, which may come from the
            // intent rather than from the stored current flat.
            flatSpinnerView.setSelectedFlat(String.valueOf(flatId));
            flatSpinnerView.setFlatSelectedListener(flat -> {
                // A flat without an id is ignored, so the stored current flat and the tabs stay as
                // they are.
                if (flat.getId() != null) {
                    UserDataHelper.setCurrentFlatId(flat.getId());
                    // The first callback only arms the flag and leaves the tabs as built; each
                    // later one pushes the new flat id into the visitor, parcel and helper
                    // fragments.
                    if (shouldRefreshPager) {
                        List<BaseFragment> tabFragments = getAllTabFragments();
                        for (BaseFragment fragment : tabFragments) {
                            if (fragment instanceof VisitorListFragment) {
                                ((VisitorListFragment)fragment).onFlatChange(flat.getId());
                            } else if (fragment instanceof ParcelsFragment) {
                                ((ParcelsFragment)fragment).onFlatChange(flat.getId());
                            } else if (fragment instanceof MyStaffListFragment) {
                                ((MyStaffListFragment)fragment).onFlatChange(flat.getId());
                            }
                        }
                    }
                    shouldRefreshPager = true;
                }
            });

            headerLayout.addView(flatSpinnerView);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Checks the fragment's type rather than the position, so the right event is sent whether
        // or not the parcels tab exists.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VisitorListFragment) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("visitors_page_opened");
        } else if (fragment instanceof ParcelsFragment) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("parcels_page_opened");
        } else if (fragment instanceof MyStaffListFragment) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("myhelper_page_opened");
        }
    }
}
