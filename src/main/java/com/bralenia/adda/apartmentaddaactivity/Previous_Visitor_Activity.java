/*
 * Lists a flat's past visitors and lets the user pick some to invite again. Each onResume sends a
 * request for the flat's expected visitors, and the past visitors in the response are parsed into
 * the list the adapter shows. The adapter's select and unselect callbacks keep a separate
 * selection list. The re-invite button hands a copy of that selection to the guest info screen and
 * closes this one; it is dimmed and not clickable while the list is empty.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.visitor.create.multiple.GuestVisitorsInfoActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.past.PastExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.past.PastVisitorAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This activity shows the previous visitors
 * list to you
 */
public class Previous_Visitor_Activity extends ApartmentAddaActivity implements VolleyResponseListener {

  /**
   * Read from preferences in onCreate; "-1" is sent when no flat id is stored.
   */
  private String flatId;
  private PastVisitorAdapter pastVisitorAdapter;
  /**
   * True only between onStart and onStop; responses arriving outside that window are dropped.
   */
  private boolean isActivityActive;
  @BindView(R.id.tvEmptyList1)
  TextView tvEmptyList;
  @BindView(R.id.pbEmptyList1)
  ProgressBar pbEmptyList;
  @BindView(R.id.recyclerView2)
  RecyclerView visitorListView;
  @BindView(R.id.tv_reinvite)
  Button reInviteTv;
  @BindView(R.id.prev_guest_toolbar)
  Toolbar toolbar;

  // All past visitors or expected guests
  private ArrayList<ExpectedVisitor> visitorsList = new ArrayList<>();
  /**
   * Visitors ticked in the adapter, in the order they were ticked; emptied whenever a response
   * refills the list.
   */
  private ArrayList<ExpectedVisitor> selectedVisitors = new ArrayList<>();

  /**
   * Request code attached to the visitor request and checked when its response returns.
   */
  private final int REQUEST_REGULAR_VISITOR = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_previous__visitor_);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    flatId = PreferenceHelper.getInstance().getString("flat_id", "-1");

    // Adapter for past visitors
    pastVisitorAdapter = new PastVisitorAdapter(this,visitorsList);
    // The adapter reports ticks and unticks through these callbacks; remove drops the first entry
    // equal to the visitor.
    pastVisitorAdapter.setListener(new PastVisitorAdapter.VisitorListener() {
      @Override
      public void addExpected(ExpectedVisitor visitor) {
        selectedVisitors.add(visitor);
      }

      @Override
      public void removeExpected(ExpectedVisitor visitor) {
        selectedVisitors.remove(visitor);
      }
    });



    visitorListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    visitorListView.setAdapter(pastVisitorAdapter);
  }

  @OnClick(R.id.tv_reinvite)
  void reinviteVisitors() {
    // The selection is copied into a new list before it is passed on, and this screen then
    // finishes.
    GuestVisitorsInfoActivity.start(this, new ArrayList<>(selectedVisitors));
    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this screen reloads the list from the server.
    HashMap<String, String> params = new HashMap<>();
    params.put("flat_id", flatId);
    // Making a volley request to get all visitors,
    new VolleyRequest(params, UrlHelper.getInstance().getExpectedVisitor, this,
        REQUEST_REGULAR_VISITOR, true, this);
  }

  @Override
  public void onStart() {
    super.onStart();
    isActivityActive = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    isActivityActive = false;
  }

  @Override
  public void responseReceived(String response, final int requestCode) {
    final Gson gson = new Gson();
    // The spinner is hidden for every response, including one ignored below.
    pbEmptyList.setVisibility(View.GONE);
    // Got all the expected guests from server
    if (requestCode == REQUEST_REGULAR_VISITOR && isActivityActive) {
      try {
        JSONObject jsonObject = new JSONObject(response);
        // Response JSON object
        jsonObject = jsonObject.getJSONObject("data");
        // JSON array of past visitors
        JSONArray visitorsArray = jsonObject.getJSONArray("pastVisitors");
        Timber.tag("length").d(String.valueOf(visitorsArray.length()));
        // Both lists are cleared in place, which keeps the visitorsList instance handed to the
        // adapter in onCreate. Old selections are dropped because they refer to the replaced
        // entries.
        visitorsList.clear();
        selectedVisitors.clear();
        // translate each JSON object in past visitors array to a PastExpectedVisitor object
        for (int i = 0; i < visitorsArray.length(); i++) {
          JSONObject visitorJsonObject = visitorsArray.getJSONObject(i);

          // Each entry is turned back into a JSON string, parsed by Gson into a
          // PastExpectedVisitor, and flagged as a past visitor.
          PastExpectedVisitor visitor = gson.fromJson(visitorJsonObject.toString(), PastExpectedVisitor
              .class);
          visitor.setPastVisitor(true);
          visitorsList.add(visitor);
        }
        // notify adapter of data change
        pastVisitorAdapter.notifyDataSetChanged();
        // if there are no guests, show that informative message.
        if (visitorsList.size() <= 0) {
          // Alpha 84 out of 255 leaves the button about a third opaque to show it is disabled.
          reInviteTv.getBackground().setAlpha(84);
          reInviteTv.setClickable(false);
          tvEmptyList.setText("No Previous visitors");
        }
        else {
          reInviteTv.getBackground().setAlpha(255);
          reInviteTv.setClickable(true);
          // clear the informative empty list body
          tvEmptyList.setText("");
        }
      } catch (JSONException e) {
        // A malformed response, or one missing the "data" or "pastVisitors" key, is only logged;
        // the button state and empty message are left unchanged.
        Timber.e(e);
      }
    }
  }

  @Override
  public void errorReceived(VolleyError error, int requestCode) {
    // The error is shown only when nothing has loaded yet, so a failed reload keeps the earlier
    // list on screen.
    if (visitorsList.isEmpty()) {
      tvEmptyList.setError(getString(R.string.no_internet_connection));
      pbEmptyList.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Applies the slide animations to the transition that closes this screen.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
}
