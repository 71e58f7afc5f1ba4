/*
 * Lists the parcels for the user's current flat. onCreate reuses the expected-visitor list layout
 * and connects a vertical, spaced list to a ParcelAdapter backed by the parcelData field. It then
 * shows the progress bar and asks ParcelPresenter for the flat's parcels. When the response
 * arrives, collected parcels go before uncollected ones in the shared list and the adapter
 * refreshes; if both lists are empty, the response message is shown instead.
 */
package com.bralenia.adda.parcel;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;
import com.bralenia.adda.CustomWidgets.SwipeRecyclerView;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.parcel.pojo.ParcelData;
import com.bralenia.adda.parcel.pojo.ParcelListResponse;

import java.util.ArrayList;
import java.util.List;

public class ParcelListActivity extends ApartmentAddaActivity {

    /**
     * This list belongs to the activity and is handed to ParcelAdapter by reference, so it must be
     * changed in place rather than replaced.
     */
    private List<ParcelData> parcelData = new ArrayList<>();
    private ParcelAdapter parcelAdapter;

    private SwipeRecyclerView recyclerView;
    private TextView tvEmptyList;
    private ProgressBar pbEmptyList;

    private ParcelPresenter parcelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_expected_visitor_list);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.expected_visitor_list);
        tvEmptyList = (TextView) findViewById(R.id.tvEmptyList);
        pbEmptyList = (ProgressBar) findViewById(R.id.pbEmptyList);
        parcelPresenter = new ParcelPresenter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceDecoration(this, ContextCompat.getColor(this, R.color.general_background), 2f));

        parcelAdapter = new ParcelAdapter(parcelData);

        recyclerView.setAdapter(parcelAdapter);

        // The current flat id is stored as a string and parsed here; a non-numeric value makes
        // parseLong throw NumberFormatException.
        long flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
        showLoader(true);
        parcelPresenter.fetchParcels(flatId, new ActionResponseHandler<ParcelListResponse>() {
            @Override
            public void onActionPerformed(ParcelListResponse data, String errorMessage) {
                // The error paths in ParcelPresenter also reach this point as a non-null
                // ParcelListResponse built from a message.
                if (data != null) {
                    showLoader(false);
                    // When both lists are empty, the message is shown and the existing rows are
                    // left as they were.
                    if (data.collected.isEmpty() && data.uncollected.isEmpty()) {
                        showMessage(data.message);
                    } else {
                        // Clearing first stops a repeated callback from duplicating rows. For
                        // example, 2 collected and 3 uncollected parcels fill positions 0-1 with
                        // collected and 2-4 with uncollected.
                        parcelData.clear();
                        parcelData.addAll(data.collected);
                        parcelData.addAll(data.uncollected);
                        parcelAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    void showLoader(boolean show) {
        pbEmptyList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void showMessage(String message) {
        tvEmptyList.setText(message);
        // An empty or null message hides the text view instead of showing a blank line.
        tvEmptyList.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
