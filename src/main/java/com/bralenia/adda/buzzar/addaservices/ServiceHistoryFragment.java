/*
 * Shows the user's service requests as a list, open ones first, and opens a details screen for a
 * tapped entry. onCreate builds the list adapter around serviceList, the same ArrayList this
 * fragment later fills, so the fragment only changes that list and calls notifyDataSetChanged.
 * When the view is ready, the recycler is set up and fetchService asks the buzzar service for the
 * history, and the result replaces serviceList on the main thread. Returning from the details
 * screen with RESULT_OK clears the list and fetches again. onDestroyView drops any request still
 * in flight.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder;
import com.bralenia.adda.helpers.gson.IntTypeAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class ServiceHistoryFragment extends BaseFragment {
    @BindView(R.id.serviceHistoryRv)
    ApartmentADDARecyclerView serviceHistoryRv;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    @BindView(R.id.pbEmptyView)
    ProgressBar pbEmptyView;

    private ServiceHistoryListAdapter serviceHistoryListAdapter;
    /**
     * Shared by reference with serviceHistoryListAdapter. The shown code changes it only on the
     * main thread, each time followed by a notify call.
     */
    private ArrayList<ServiceOrder> serviceList = new ArrayList<>();

    /**
     * Request code matched in onActivityResult to tell a return from ServiceOrderDetailsActivity
     * apart from other results.
     */
    private static final int REQ_CODE_SHOW_ORDER = 11;

    /**
     * Holds the history requests so they can be dropped when the view goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.services_history, container, false);
    }

    @Override
    protected void onViewReady(@NonNull View view) {
        // The adapter was made in onCreate, so the same instance, with any rows already loaded, is
        // attached again each time the view is recreated.
        serviceHistoryRv.setAdapter(serviceHistoryListAdapter);
        serviceHistoryRv.setEmptyView(view.findViewById(R.id.rlEmptyView));
        serviceHistoryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceHistoryRv.addItemDecoration(new StartOffsetItemDecoration(8));
        serviceHistoryRv.addItemDecoration(new SpaceDecoration(view.getContext(), 0, 8));
        fetchService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda forwards a tapped order to showService.
        serviceHistoryListAdapter = new ServiceHistoryListAdapter(getActivity(), serviceList, order -> showService(order));
    }

    private void fetchService() {
        // The placeholder text follows the request state: Loading... now, then No pending
        // enquiries on success or the error text on failure.
        tvEmptyView.setText("Loading...");
        pbEmptyView.setVisibility(View.VISIBLE);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent()
                .getBuzzarService().servicesHistory("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that arrives after the fragment was detached, or while it is
                    // being removed, is ignored because its views may already be gone.
                    if (!isAdded() || isRemoving()) {
                        return;
                    }
                    pbEmptyView.setVisibility(View.GONE);
                    tvEmptyView.setText("No pending enquiries");
                    JsonArray openRequests = response.getAsJsonArray("open_request");
                    JsonArray closeRequests = response.getAsJsonArray("resolved_request");
                    // The list is rebuilt from scratch on each response, so repeated fetches never
                    // duplicate entries.
                    serviceList.clear();

                    // The int fields of ServiceOrder are parsed through IntTypeAdapter instead of
                    // Gson's default int handling.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(int.class, new IntTypeAdapter()).create();

                    for (JsonElement e : openRequests) {
                        ServiceOrder order = gson.fromJson(e, ServiceOrder.class);
                        // Only orders from open_request are flagged open, and the adapter colours
                        // those orange and the rest gray. With 2 open and 3 resolved entries,
                        // positions 0 and 1 are open and positions 2 to 4 are resolved.
                        order.isOpen = true;
                        serviceList.add(order);
                    }

                    for (JsonElement e : closeRequests) {
                        ServiceOrder order = gson.fromJson(e, ServiceOrder.class);
                        serviceList.add(order);
                    }
                    serviceHistoryListAdapter.notifyDataSetChanged();

                }, error -> {
                    // A null context means the fragment is detached, so the error is not shown.
                    if (getContext() == null) {
                        return;
                    }
                    showErrorMessage(error);
                    tvEmptyView.setText(StringUtils.getErrorString(error));
                    pbEmptyView.setVisibility(View.GONE);
                }));
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but, unlike dispose, leaves the container usable for the
        // fetch started when the view is recreated.
        disposables.clear();
        super.onDestroyView();
    }

    private void showService(ServiceOrder order) {
        Intent intent = new Intent(getActivity(), ServiceOrderDetailsActivity.class);
        intent.putExtra("service_order", order);
        startActivityForResult(intent, REQ_CODE_SHOW_ORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SHOW_ORDER && resultCode == Activity.RESULT_OK) {
            // The list is emptied and the adapter told before the new fetch, so stale rows are not
            // shown while the request runs.
            serviceList.clear();
            serviceHistoryListAdapter.notifyDataSetChanged();
            fetchService();
        }
    }
}
