/*
 * Hosts the facilities screen as tabs: a single door-opening tab when launched for DoorBot, or
 * else facilities and booking-history tabs, preceded by a door tab when the clubhouse preference
 * is set. setUp records each tab's index under a FacilitiesTab key so that an EXTRA_SELECTED_TAB
 * string can choose the starting tab. It then requests the activity-scoped FacilitiesViewModel
 * that the tab fragments also read.
 */
package com.bralenia.adda.facilityBooking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.facilityBooking.clubhouse.ClubhouseAccessFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class FacilitiesActivity extends BaseTabActivity {

  public static final String EXTRA_SELECTED_TAB = "selected_tab";
  private static final String IS_FROM_DOOR_BOT = "is_from_door_bot";

  /**
   * Maps FacilitiesTab keys to tab positions; it is filled only when the screen is not opened for
   * DoorBot.
   */
  private final HashMap<String, Integer> facilityTabMap = new HashMap<>();

  public static void start(Context context, Boolean isFromDoorBot) {
    Intent starter = new Intent(context, FacilitiesActivity.class);
    starter.putExtra(IS_FROM_DOOR_BOT, isFromDoorBot);
    context.startActivity(starter);
  }

  public static Bundle getExtras(Boolean isFromDoorBot) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(IS_FROM_DOOR_BOT, isFromDoorBot);
    return bundle;
  }

  @Override
  protected void setUp(@Nullable Bundle bundle) {
    super.setUp(bundle);
    facilityTabMap.clear();
    Intent intent = getIntent();
    boolean isFromDoorBot = intent.getBooleanExtra(IS_FROM_DOOR_BOT, false);
    if (isFromDoorBot) {
      setTitle("DoorBot");
      addTab("Open Door", ClubhouseAccessFragment.newInstance());
    } else {
      setTitle("Facilities");
      // Starts at -1 so the pre-increment gives the first added tab index 0; with the clubhouse
      // flag set the positions are door 0, facilities 1 and history 2, otherwise facilities 0 and
      // history 1.
      int tabIndex = -1;
      if (PreferenceHelper.getInstance().getBoolean("is_clubhouse_adda")) {
        facilityTabMap.put(FacilitiesTab.OPEN_DOOR, ++tabIndex);
        addTab("Open Door", ClubhouseAccessFragment.newInstance());
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
      }
      facilityTabMap.put(FacilitiesTab.FACILITIES, ++tabIndex);
      addTab("Facilities", FacilityListFragment.newInstance());
      facilityTabMap.put(FacilitiesTab.BOOKING_HISTORY, ++tabIndex);
      addTab("Booking History", BookedFacilitiesFragment.newInstance());
      FirebaseAnalyticsHelper.getInstance().sendAnalytics("facilities_page_opened");
      String selectedTab = getIntent().getStringExtra(EXTRA_SELECTED_TAB);
      if (selectedTab != null) {
        Integer tabNumber = facilityTabMap.get(selectedTab);
        // A key with no recorded position, such as open_door without the clubhouse flag, selects
        // no tab here.
        if (tabNumber != null) {
          setCurrentTab(tabNumber);
        }
      }
    }
    // Requesting the view model from this activity makes it the instance that fragments asking
    // this activity for FacilitiesViewModel receive.
    new ViewModelProvider(this).get(FacilitiesViewModel.class);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!NetworkUtils.isConnected(this)) {
      showMessage(getString(R.string.no_internet_connection));
    }
  }

  /**
   * String keys accepted in EXTRA_SELECTED_TAB; the annotation serves only source checks and is
   * not kept at run time.
   */
  @StringDef({
      FacilitiesTab.FACILITIES,
      FacilitiesTab.BOOKING_HISTORY,
      FacilitiesTab.OPEN_DOOR
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface FacilitiesTab {
    String FACILITIES = "facilities";
    String BOOKING_HISTORY = "booking_history";
    String OPEN_DOOR = "open_door";
  }
}
