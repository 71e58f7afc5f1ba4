/*
 * Hosts four tabs, in the order Services, Real Estate, Buzzar and Vendors, and picks the initial
 * tab from an optional intent extra. The start methods launch it with CLEAR_TOP, and one of them
 * names the tab to open. setUp builds the tabs, applies the redirect, and sends a
 * "discover_page_opened" analytics event. When the "isBuzzarActive" preference is false, tab 1 is
 * forced open.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.VendorsListFragment;
import com.bralenia.adda.buzzar.addaservices.BuzzarFragment;
import com.bralenia.adda.buzzar.addaservices.ServicesCategoryListFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

public class BuzzarActivity extends BaseTabActivity {


    private static final String ARG_REDIRECT = "arg_redirect";
    public static final String CLASSIFIEDS_TAG = "classifieds";
    public static final String SERVICES_TAG = "services";
    public static final String REAL_ESTATE_TAG = "Real Estate";
    public static final String VENDOR_TAG = "Vendors";
    public static final String BUZZAR_TAG = "buzzar";


    public static void start(Context context) {
        Intent intent = new Intent(context, BuzzarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * tab should match REAL_ESTATE_TAG, VENDOR_TAG or BUZZAR_TAG, and any other value leaves the
     * default tab.
     */
    public static void start(Context context, String tab) {
        Intent intent = new Intent(context, BuzzarActivity.class);
        intent.putExtra(ARG_REDIRECT, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        setTitle(LabelsHelper.getBuzzarLabel());
        addTab("Services", new ServicesCategoryListFragment());
        BuzzarFragment realEstateFragment = new BuzzarFragment();
        Bundle realEstateArgs = new Bundle();
        // This flag makes the second BuzzarFragment instance act as the real-estate tab.
        realEstateArgs.putBoolean("is_tab_real_state", true);
        realEstateFragment.setArguments(realEstateArgs);
        addTab("Real Estate", realEstateFragment);
        addTab("Buzzar", new BuzzarFragment());
        addTab("Vendors", new VendorsListFragment());
        setPageLimit(3);
        switchTab(getIntent());

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_page_opened");
    }

    /**
     * Tab indices follow the addTab order in setUp; for example, VENDOR_TAG selects index 3,
     * Vendors.
     */
    private void switchTab(Intent intent) {
        String location = intent.getStringExtra(ARG_REDIRECT);
        if (location != null) {
            switch (location) {
                case REAL_ESTATE_TAG:
                    setCurrentTab(1);
                    break;
                case VENDOR_TAG:
                    setCurrentTab(3);
                    break;
                case BUZZAR_TAG:
                    setCurrentTab(2);
                    break;
            }
        }

        // This runs after the redirect and overrides it: with the preference false, even a
        // BUZZAR_TAG redirect ends on tab 1.
        if(!PreferenceHelper.getInstance().getBoolean("isBuzzarActive")) {
            setCurrentTab(1);
        }
    }
}
