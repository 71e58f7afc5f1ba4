/*
 * Shows the parcels of one flat. The arguments carry the flat id and whether history may be shown.
 * onCreate builds the adapter with a listener that opens parcel details or confirms marking a
 * parcel collected. onViewReady starts a load through ParcelsViewModel and observes its list and
 * error streams; when history is not allowed it still loads but only shows a message, attaching
 * neither the adapter nor the observers. onFlatChange reloads for another flat, and
 * onParcelCollected asks the view model to check a parcel out.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.List;

public class ParcelsFragment extends BaseFragment {
    private static final String ARG_FLAT_ID = "flat_id";
    private static final String ARG_SHOW_HISTORY = "show_visitor_history";

    @BindView(R.id.pending_parcels_rv)
    RecyclerView pendingParcelsRv;
    @BindView(R.id.tv_empty_list)
    TextView tvEmptyList;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.pb_empty_list)
    ProgressBar pbEmptyList;
    @BindView(R.id.ll_empty_list)
    LinearLayout llEmptyList;

    private ParcelsViewModel viewModel;
    private long mFlatId;
    private boolean showVisitorHistory;
    private ParcelsAdapter mPendingAdapter;

    /**
     * Stores the values in the arguments bundle rather than fields, so they come back when the
     * framework recreates the fragment through its no-argument constructor.
     */
    public static ParcelsFragment newInstance(long flatId, boolean showVisitorHistory) {
        ParcelsFragment fragment = new ParcelsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FLAT_ID, flatId);
        args.putBoolean(ARG_SHOW_HISTORY, showVisitorHistory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes non-null arguments; a fragment built without newInstance would throw a
        // NullPointerException here.
        mFlatId = getArguments().getLong(ARG_FLAT_ID);
        showVisitorHistory = getArguments().getBoolean(ARG_SHOW_HISTORY);
        final Context context = getContext();
        // Without a context, neither the listener nor the adapter is created, and mPendingAdapter
        // stays null.
        if (context == null) return;
        ParcelsAdapter.ItemListener listener = new ParcelsAdapter.ItemListener() {
            @Override
            public void onItemClick(Parcel parcel) {
                ParcelDetailActivity.start(context, parcel);
            }

            @Override
            public void onAlreadyCollectedClick(Parcel parcel) {
                new ADDADialog(context)
                        .setHeader(R.string.are_you_sure)
                        .setBodyText("Are you sure you want mark this parcel as collected ?")
                        .setPositive(R.string.yes)
                        .setNeutral(R.string.no)
                        .setListener((dialog, which) -> {
                            // Only which == 0 marks the parcel collected; any other button just
                            // closes the dialog.
                            if (which == 0)
                                onParcelCollected(parcel);
                            dialog.dismiss();
                        })
                        .build().show();
            }
        };
        // Built once per fragment instance, so a recreated view reuses this adapter and its lists.
        mPendingAdapter = new ParcelsAdapter(context, listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.parcels_fragment, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        final Context context = view.getContext();
        // ViewModelProvider(this) scopes the view model to the fragment, so it outlives recreation
        // of the view.
        viewModel = new ViewModelProvider(this).get(ParcelsViewModel.class);
        // The load runs before the history check, so it is requested even when the list will not
        // be shown.
        viewModel.load(mFlatId);
        if (!showVisitorHistory) {
            pbEmptyList.setVisibility(View.GONE);
            tvEmptyList.setText(getString(R.string.tenant_owner_parcel_list_error));
            return;
        }
        pendingParcelsRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pendingParcelsRv.setAdapter(mPendingAdapter);
        // Observers are tied to the view's lifecycle, so a recreated view replaces the pair.
        viewModel.getParcelList().observe(getViewLifecycleOwner(), parcelList -> {
            // Also ends any loading started by onParcelCollected. It then switches from the error
            // layout back to the list layout before handing the data to the adapter.
            hideLoading();
            llEmptyList.setVisibility(View.VISIBLE);
            pendingParcelsRv.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mPendingAdapter.setParcels(parcelList);
            pbEmptyList.setVisibility(View.GONE);
            // Checks both lists, so a flat with only collected parcels shows the card and hides
            // the "No Parcels!" text.
            checkAndShowEmptyView(parcelList.getPendingParcels(), parcelList.getCollectedParcels());
        });

        // On error, hides the list and its container and shows the EmptyView with the message on a
        // transparent background.
        viewModel.getErrorMsg().observe(getViewLifecycleOwner(), error -> {
            hideLoading();
            llEmptyList.setVisibility(View.GONE);
            pendingParcelsRv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBackgroundColor(Color.TRANSPARENT);
            emptyView.setMessage(error);
            emptyView.hideLoading();
        });

    }

    private void checkAndShowEmptyView(List<Parcel> pendingParcels, List<Parcel> collectedParcels) {
        if (pendingParcels.isEmpty() && collectedParcels.isEmpty()) {
            tvEmptyList.setVisibility(View.VISIBLE);
            tvEmptyList.setText("No Parcels!");
        } else tvEmptyList.setVisibility(View.GONE);
    }

    /**
     * Needs onViewReady to have run first so that viewModel is set. A non-numeric id throws
     * NumberFormatException from Long.parseLong.
     */
    public void onFlatChange(String flatId) {
        mFlatId = Long.parseLong(flatId);
        viewModel.load(mFlatId);
    }

    /**
     * The loading indicator shown here is hidden by hideLoading in whichever observer emits next.
     */
    private void onParcelCollected(Parcel parcel) {
        showLoading(R.string.loading);
        viewModel.checkoutParcel(parcel);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("parcel_already_collected_marked");
    }
}
