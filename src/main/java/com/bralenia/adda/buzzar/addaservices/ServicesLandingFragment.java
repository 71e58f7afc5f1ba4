/*
 * Shows the services landing screen: a search bar, a history link and a list of service headers
 * and banners loaded from the network. onCreate builds the adapter once over two lists the
 * fragment owns. onViewReady sets up the RecyclerView, requests the data and, on success, refills
 * those same lists in place before notifying the adapter. The adapter therefore has to keep the
 * list references it was given. The empty-list text appears whenever no headers are loaded, after
 * either success or failure.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader;
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class ServicesLandingFragment extends BaseFragment {

  @BindView(R.id.services_rv)
  RecyclerView rvServiceCategories;

  @BindView(R.id.search_tv)
  TextView searchTv;

  @BindView(R.id.empty_list_tv)
  TextView emptyListTv;

  private BuzzarAdapter mBuzzarAdapter;
  /**
   * The adapter holds these exact list instances, so they are refilled with clear and add and
   * never reassigned; a new list here would leave the adapter showing old data.
   */
  private ArrayList<ServiceBanner> mServiceBanners = new ArrayList<>();
  private ArrayList<BuzzarHeader> mBuzzarHeaders = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once per fragment instance, so it outlives view recreation; onViewReady attaches it
    // to each newly inflated RecyclerView.
    mBuzzarAdapter = new BuzzarAdapter(this, mBuzzarHeaders, mServiceBanners);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_services_landing, container, false);
  }

  @Override
  protected void onViewReady(View view) {
    // The hint text comes from a stored preference under this key rather than from a string
    // resource.
    searchTv.setHint(PreferenceHelper.getInstance().getString("services_search_placeholder"));
    rvServiceCategories.setLayoutManager(new LinearLayoutManager(view.getContext()));
    rvServiceCategories
        .addItemDecoration(new SpaceDecoration(view.getContext(), 0, 8f));
    rvServiceCategories.setAdapter(mBuzzarAdapter);

    // Captured before the request is made, so the measured duration covers the whole round trip up
    // to the callback.
    final long startTime = System.currentTimeMillis();

    ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().buzzarHeaders("")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          Timber.d("%s", response);
          long duration = System.currentTimeMillis() - startTime;
          Bundle bundle = new Bundle();
          // Integer division truncates to whole seconds, so 2750 ms is sent as 2 and anything
          // under 1000 ms as 0.
          bundle.putLong("Load Time", duration / 1000L);
          FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_load_time", bundle);
          // Analytics is sent before this guard, so load time is recorded even when the fragment
          // has left; the guard only stops view and list updates.
          if (!isAdded() || isRemoving()) {
            return;
          }
          Gson gson = new Gson();

          JsonArray adArray = response.getAsJsonArray("buzzar_ads");
          mServiceBanners.clear();
          // Each array element is mapped to a ServiceBanner by Gson, in server order.
          for (JsonElement jsonElement : adArray) {
            mServiceBanners.add(gson.fromJson(jsonElement, ServiceBanner.class));
          }

          JsonArray headerArray = response.getAsJsonArray("buzzar_headers");
          mBuzzarHeaders.clear();
          for (JsonElement jsonElement : headerArray) {
            mBuzzarHeaders.add(gson.fromJson(jsonElement, BuzzarHeader.class));
          }

          // One notify after both lists are refilled, so the adapter never sees headers and
          // banners from different responses.
          mBuzzarAdapter.notifyDataSetChanged();
          // Only headers decide the empty state; banners alone do not hide the empty text.
          emptyListTv.setVisibility(mBuzzarHeaders.isEmpty() ? View.VISIBLE : View.GONE);
        }, throwable -> {
          Timber.e(throwable);
          if (!isAdded() || isRemoving()) {
            return;
          }
          // On failure the lists keep whatever an earlier load put there, so the empty text
          // appears only if no headers were ever loaded.
          emptyListTv.setVisibility(mBuzzarHeaders.isEmpty() ? View.VISIBLE : View.GONE);
        });
  }

  @OnClick(R.id.search_tv)
  void onSearchClick() {
    Intent intent = new Intent( getContext(), SearchActivity.class);
    intent.putExtra("Search", "services");
    startActivity(intent);
  }

  @OnClick(R.id.history_tv)
  void onHistoryClick() {
    startActivity(new Intent(getContext(), OrderHistoryActivity.class));
  }
}
