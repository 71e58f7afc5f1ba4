/*
 * Hosts one facility booking: a caller fragment launches it with a parcelled FacilityDetail, and
 * setUp stores that detail in an activity-scoped FacilityViewModel before showing the booking
 * fragment. On success the booking fragment is replaced by a success page and an analytics event
 * is sent. Backing out from that page sets RESULT_OK, which is how the caller learns to refresh.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.facilityBooking.pojo.BookingCost;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

public class BookFacilityActivity extends BaseActivity implements BookFacilityInterface {
  private static final String EXTRA_FACILITY_DETAILS = "extra_facility_detail";

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_book_facility;
  }

  /**
   * Launched through the fragment rather than its activity, so the result comes back to that
   * fragment's onActivityResult with reqCode.
   */
  public static void startForResult(Fragment fragment, FacilityDetail facilityDetail, int reqCode) {
    Context context = fragment.getContext();
    Intent intent = new Intent(context, BookFacilityActivity.class);
    intent.putExtra(EXTRA_FACILITY_DETAILS, facilityDetail);
    fragment.startActivityForResult(intent, reqCode);
  }

  @Override protected void setUp(Bundle savedInstanceState) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    FacilityDetail facilityDetail = intent.getParcelableExtra(EXTRA_FACILITY_DETAILS);

    FacilityViewModel viewModel = new ViewModelProvider(this).get(FacilityViewModel.class);
    // Set before the fragment loads, so the booking fragment can read the detail from the shared
    // view model.
    viewModel.setFacilityDetail(facilityDetail);

    loadFragment(new BookFacilityFragmentNew());
  }

  @Override public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.layout_fl);
    // Only the success page marks the result OK; leaving from the booking form returns the default
    // result.
    if (fragment instanceof FacilityBookingSuccessFragment) setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override public void setTitle(String title) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) actionBar.setTitle(title);
  }

  @Override
  public void onBookingSuccess(BookingCost bookingAmount, String remoteMsg,
      String termsAndConditions, JsonObject bookingInfoJson) {
    FacilityBookingSuccessFragment fragment = FacilityBookingSuccessFragment.newInstance(bookingAmount, remoteMsg, termsAndConditions, bookingInfoJson);
    loadFragment(fragment);
    FirebaseAnalyticsHelper.getInstance().sendAnalytics("facility_booked");
  }

  private void loadFragment(BaseFragment fragment) {
    // Skipped while finishing, so a late success callback does not commit a transaction on a
    // closing activity.
    if (isFinishing()) return;
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
    // Replaces whatever occupies layout_fl, which is also the container onBackPressed inspects.
    fragmentTransaction.replace(R.id.layout_fl, fragment, fragment.getTag()).commit();
  }
}
