/*
 * Fetches the vendor directory through an Rx service call on every resume and shows it in a
 * recycler view. An empty state and a floating button both open the add-vendor screen. onViewReady
 * builds the list and the adapter around vendorDetails, which handleVendorDetails refills in place
 * before notifying the adapter. A return from the add screen with ADD_VENDOR and RESULT_OK
 * triggers another fetch.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.binaryfork.spanny.Spanny;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.listadapters.VendorsListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.VendorDetail;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class VendorsListFragment extends BaseFragment {
    /**
     * Request code for the add-vendor screen, matched in onActivityResult.
     */
    public static final int ADD_VENDOR = 13;
    @BindView(R.id.tvEmptyListViewText)
    TextView tvEmptyListViewText;

    @BindView(R.id.pbLoadingProgressVendors)
    ProgressBar pbLoadingProgressVendors;

    @BindView(R.id.llEmptyVendor)
    EmptyStateView llEmptyVendor;

    @BindView(R.id.fabVendor)
    FloatingActionButton fabVendor;

    /**
     * Created in onViewReady and shared with the adapter; it is refilled, never replaced, so the
     * adapter sees every change.
     */
    private ArrayList<VendorDetail> vendorDetails;

    private VendorsListAdapter vendorsListAdapter;

    private Disposable vendorsDisposable;

    public static VendorsListFragment newInstance() {
        return new VendorsListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vendors_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        ApartmentADDARecyclerView lvVendors = view.findViewById(R.id.lvVendors);
        lvVendors.setLayoutManager(new LinearLayoutManager(view.getContext()));

        Spanny spanny = new Spanny();
        spanny.append("Help your neighbours!!!\n").append("Add a ")
                .append("local vendor ", new StyleSpan(Typeface.BOLD))
                .append("(e.g Milkman, paper guy)");

        llEmptyVendor.setHeaderText(spanny);
        // Draws a light gray 15-pixel divider between vendor rows.
        lvVendors.addItemDecoration(new DividerItemDecoration(new DrawableBuilder()
                .solidColor(Color.LTGRAY).size(15).build()));
        lvVendors.setEmptyView(view.findViewById(R.id.emptyView));
        // The empty view shows this text until the first reply replaces it.
        tvEmptyListViewText.setText("Loading Vendors ...");

        vendorDetails = new ArrayList<>();

        lvVendors.setAdapter(vendorsListAdapter = new VendorsListAdapter(vendorDetails));

        fabVendor.setOnClickListener(v-> ShowFragmentActivity.startForResult(VendorsListFragment.this, ShowFragmentActivity.FragmentType.ADD_VENDOR, null,
                "Add vendor", ADD_VENDOR));

        llEmptyVendor.setActionListener(v-> ShowFragmentActivity.startForResult(VendorsListFragment.this, ShowFragmentActivity.FragmentType.ADD_VENDOR, null,
                "Add vendor", ADD_VENDOR));
    }

    @Override
    public void onResume() {
        super.onResume();


        // Fetching on every resume shows changes made on other screens when the user comes back.
        fetchVendors();
    }

    @Override
    public void onPause() {
        if (vendorsDisposable != null) {
            vendorsDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_my_adda, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("Search", "Vendors");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchVendors() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("case","directory.vendors");

        // Results are delivered on the main thread. The filter drops a reply that arrives after
        // the fragment has stopped, so views are not touched then, and the error path updates the
        // views only while a view exists.
        if (vendorsDisposable != null) {
            vendorsDisposable.dispose();
        }
        vendorsDisposable = ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().getVendors(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(jsonObject1 -> isStarted())
                .subscribe(jsonObject1 -> {
                    JsonArray vendors = jsonObject1.getAsJsonArray("vendors");
                    handleVendorDetails(vendors);
                }, throwable -> {
                    if (getView() != null) {
                        pbLoadingProgressVendors.setVisibility(View.GONE);
                        tvEmptyListViewText.setText("No Network");
                    }
                });
    }

    /**
     * The list is cleared and rebuilt by parsing each array element with Gson. With no vendors the
     * empty state is shown and the button hidden, since the empty state has its own add action;
     * otherwise the reverse.
     */
    private void handleVendorDetails(JsonArray vendors) {
        Gson gson = new Gson();
        vendorDetails.clear();

        int length = vendors.size();
        for(int i = 0; i < length; i++){
            VendorDetail vendorDetail = gson.fromJson(vendors.get(i), VendorDetail.class);
            vendorDetails.add(vendorDetail);
        }

        tvEmptyListViewText.setText("");
        if (vendorDetails.isEmpty()) {
            llEmptyVendor.setVisibility(View.VISIBLE);
            fabVendor.hide();
        } else {
            llEmptyVendor.setVisibility(View.GONE);
            fabVendor.show();
        }
        vendorsListAdapter.notifyDataSetChanged();
        pbLoadingProgressVendors.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results are ignored; onResume also fetches again whenever the screen returns.
        if (requestCode == ADD_VENDOR && resultCode == Activity.RESULT_OK) {
            fetchVendors();
        }
    }

}
