/*
 * Shows facilities as a sorted, searchable list and opens the booking screen for a tapped one.
 * onCreate starts a fetch through a FacilitiesViewModel shared with the host activity. onViewReady
 * observes that list, drops repeated names, sorts it and hands it to the adapter. Each new list
 * invalidates the options menu, so onPrepareOptionsMenu clears any search filter and shows the
 * search item only when rows exist. Typed queries then narrow mFacilityList through filterWith,
 * and a successful booking result refreshes bookings on the same view model.
 */
package com.bralenia.adda.facilityBooking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.facilityBooking.bookFacility.BookFacilityActivity;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacilityListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    ApartmentADDARecyclerView facilitiesRV;

    @BindView(R.id.empty_view)
    EmptyStateView emptyView;

    /**
     * Scoped to the host activity rather than this fragment, so it survives a recreated view and
     * is shared with anything else in that activity that asks for it.
     */
    private FacilitiesViewModel mFacilitiesViewModel;
    private FacilityListAdapter facilityListAdapter;
    /**
     * Full sorted list with unique names from the latest emission; null until the first non-null
     * list arrives, and the base that filterWith searches, so filtering never loses rows.
     */
    private List<FacilityDetail> mFacilityList;

    /**
     * Matched in onActivityResult to recognise the return from BookFacilityActivity.
     */
    private static final int REQ_CODE_BOOK = 121;

    public static FacilityListFragment newInstance() {
        return new FacilityListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle("Facilities");
        }
        setHasOptionsMenu(true);
        mFacilitiesViewModel = new ViewModelProvider(getBaseActivity()).get(FacilitiesViewModel.class);
        // The fetch starts once per fragment creation, not on every view creation.
        mFacilitiesViewModel.refreshFacilityList();
        facilityListAdapter = new FacilityListAdapter(this);
        // The tapped row's facility goes to BookFacilityActivity with REQ_CODE_BOOK, or a message
        // is shown instead, depending on the allow_book_facility preference.
        facilityListAdapter.setListener(facilityDetail -> {
            boolean bookFacility = PreferenceHelper.getInstance().getBoolean("allow_book_facility");
            if(!bookFacility) {
                BookFacilityActivity.startForResult(this, facilityDetail, REQ_CODE_BOOK);
            } else {
                showMessage(getString(R.string.facility_booking_disabled));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facility_list, container, false);
    }

    @Override
    protected void onViewReady(@NonNull View rootView) {
        Spanny spannable = new Spanny().append("Planning a ")
                .append("Party?\n", new StyleSpan(Typeface.BOLD))
                .append("Check availability of ")
                .append("Common Facilites ", new StyleSpan(Typeface.BOLD))
                .append("and book");
        emptyView.setHeaderText(spannable);
        facilitiesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        facilitiesRV.addItemDecoration(new SpaceDecoration(rootView.getContext(), 0, 2f));
        facilitiesRV.setAdapter(facilityListAdapter);

        // Tied to the view's lifecycle owner, so the observer is removed with the view and is not
        // registered twice when the view is recreated.
        mFacilitiesViewModel.getFacilityList().observe(getViewLifecycleOwner(), facilitiesList -> {
            if (facilitiesList == null) {
                return;
            }
            // Rebuilt from scratch on each emission, so no row from an earlier list survives.
            mFacilityList = new ArrayList<>();
            // Sorted insert by name; entries whose name is already present are skipped
            for (FacilityDetail facilityDetail : facilitiesList) {
                // The comparator ignores case, so "gym" and "GYM" count as the same name and only
                // the first one seen is kept.
                int index = Collections.binarySearch(mFacilityList, facilityDetail, (lhs, rhs) ->
                        lhs.getFacilityName().compareToIgnoreCase(rhs.getFacilityName()));
                if (index < 0) {
                    // A miss returns -(insertionPoint) - 1, and this recovers the insertion point:
                    // inserting "Hall" into [Gym, Pool] returns -2, giving index 1 and [Gym, Hall,
                    // Pool].
                    index = -index - 1;
                    mFacilityList.add(index, facilityDetail);
                }
            }
            facilityListAdapter.submitList(mFacilityList);
            // Triggers onPrepareOptionsMenu, which resets any active filter to this new full list
            // and shows or hides the search item by row count.
            requireActivity().invalidateOptionsMenu();
            if (mFacilityList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        });

        mFacilitiesViewModel.getError().observe(getViewLifecycleOwner(), this::showErrorMessage);

        setMessage("Loading facilities...");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterWith(newText);
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Guarded because the menu can be prepared before the first list arrives; an empty query
        // matches every name, so this restores the unfiltered list.
        if (mFacilityList != null) filterWith("");
        // Checked after the reset, so the count reflects the full list rather than a leftover
        // filter.
        searchItem.setVisible(facilityListAdapter.getItemCount() > 0);
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Keeps the soft keyboard from staying open once the search view is gone.
        KeyboardUtils.hideSoftInput(getBaseActivity());
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BookFacilityActivity returns RESULT_OK only when the user backs out of its success page,
        // so cancelled attempts cause no refresh.
        if (requestCode == REQ_CODE_BOOK && resultCode == Activity.RESULT_OK && mFacilitiesViewModel != null) {
            mFacilitiesViewModel.refreshFacilityBookings();
        }
    }

    /**
     * Case-insensitive substring match of the trimmed query against untrimmed names; an empty or
     * all-space query keeps every row. mFacilityList must already be set, or the loop cannot run.
     */
    private void filterWith(String query) {
        List<FacilityDetail> filterdFacilitiesList = new ArrayList<>();
        for (FacilityDetail facilityDetail : mFacilityList) {
            if (facilityDetail.getFacilityName().toLowerCase().contains(query.toLowerCase().trim())) {
                filterdFacilitiesList.add(facilityDetail);
            }
        }
        facilityListAdapter.submitList(filterdFacilitiesList);
    }

    private void setMessage(String message) {
        if (isAdded() && isRemoving()) {
        }
    }
}
