/*
 * Hosts the members screen for one flat. start passes the flat id as a long extra, and setUp turns
 * it into a string and loads a MyFlatMembersLandingFragment into the llflatdetails container. When
 * a tenant or child is deleted from the item dialog, the activity forwards the event to that
 * fragment so it reloads the member list.
 */
package com.bralenia.adda.myUnit.members;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.apartmentaddafragments.ItemChooseDialogFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class MyFlatMembersLandingActivity extends BaseActivity implements
  ItemChooseDialogFragment.DeleteTenantListener {

  private static final String BUNDLE_FLAT_ID = "flat_id";

  public static void start(Context context, long flatId) {
    Intent intent = new Intent(context, MyFlatMembersLandingActivity.class);
    intent.putExtra(BUNDLE_FLAT_ID, flatId);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_my_flat_details;
  }

  @Override
  protected void setUp(Bundle savedInstanceState) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    setTitle(LabelsHelper.getUnitLabel());

    // A missing or non-positive id leaves flatId as an empty string, and the fragment is created
    // with that value.
    long flat_id = 0;
    String flatId = "";
    if (getIntent() != null && getIntent().getExtras() != null) {
      flat_id = getIntent().getExtras().getLong(BUNDLE_FLAT_ID);
      if (flat_id > 0) flatId = String.valueOf(flat_id);
    }

    MyFlatMembersLandingFragment fragment = MyFlatMembersLandingFragment.newInstance(flatId);
    loadFragment(fragment, R.id.llflatdetails, false, false, fragment.getTag());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without adding any items here, so no menu entries come from this activity.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }


  /**
   * Relies on the members fragment being the first one in the support fragment manager; any other
   * fragment at index 0 fails the cast.
   */
  @Override
  public void onTenantDelete() {
    ((MyFlatMembersLandingFragment) getSupportFragmentManager().getFragments().get(0))
        .getFlatdetails();
  }

  @Override
  public void onChildDelete() {
    ((MyFlatMembersLandingFragment) getSupportFragmentManager().getFragments().get(0))
        .getFlatdetails();
  }
}
