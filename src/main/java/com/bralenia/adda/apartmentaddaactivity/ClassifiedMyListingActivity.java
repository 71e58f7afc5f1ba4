/*
 * Lists the current user's own classified ads, either real estate or bazaar depending on a stored
 * preference, and opens an ad's detail screen on tap. The list is one ArrayList shared with
 * ClassifiedMylistingAdapter, so each reload clears and refills it in place and then notifies the
 * adapter. Reloads happen at setup, when a local broadcast reports a successful upload, and after
 * any activity result; a failed upload broadcast shows an error dialog instead. The empty-state
 * view reports both an empty list and a failed request.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.buzzar.addaservices.ClassifiedMylistingAdapter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.BuzzarProductDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class ClassifiedMyListingActivity extends BaseActivity implements ClassifiedMylistingAdapter.ItemClickListener, ClassifiedMylistingAdapter.ItemDeleteListener {
    public static final int CODE = 3333;
    @BindView(R.id.rvMyList)
    RecyclerView rvMyList;
    @BindView(R.id.tv_status)
    EmptyView tvStatus;
    private ClassifiedMylistingAdapter mylistingAdapter;
    private ArrayList<BuzzarProductDetails> buzzarProductDetailsList = new ArrayList<>();
    private PreferenceHelper preferenceHelper;
    /**
     * Read once in setUp from preferences; it picks the cat_filter sent on every reload.
     */
    private boolean isRealState;
    /**
     * Registered in setUp for the "broadcast_uploaded" action and unregistered in onDestroy. A
     * true success flag reloads the list, and a missing flag counts as failure. On failure the
     * message extra is shown in an error dialog, but no dialog is raised while the activity is not
     * started.
     */
    private BroadcastReceiver reloadClassifieds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("success", false)) {
                getMyListingDataForRealStateAndBuzzar();
            } else {
                if (!isStarted())
                    return;
                String errorMessage = intent.getStringExtra("message");
                new ADDADialog(ClassifiedMyListingActivity.this)
                        .setHeader(R.string.error)
                        .setBodyText(errorMessage)
                        .setPositive(R.string.ok)
                        .setNeutral("")
                        .build()
                        .show();
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, ClassifiedMyListingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        preferenceHelper = PreferenceHelper.getInstance();
        isRealState = preferenceHelper.getBoolean("is_real_estate");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("My Listing");

        // Hidden until a reload decides whether the list is empty.
        tvStatus.setVisibility(View.GONE);
        // The adapter gets the same list instance, so later clear and add calls on
        // buzzarProductDetailsList are what it displays.
        mylistingAdapter = new ClassifiedMylistingAdapter(this, buzzarProductDetailsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMyList.setLayoutManager(linearLayoutManager);
        rvMyList.setAdapter(mylistingAdapter);
        getMyListingDataForRealStateAndBuzzar();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(reloadClassifieds,
                        new IntentFilter("broadcast_uploaded"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setUp, so no reload broadcast reaches this activity after
        // it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadClassifieds);
        super.onDestroy();
    }

    /**
     * Requests the user's listings filtered to real_estate or bazaar and replaces the list
     * contents with the parsed my_classifieds_listing array. A three-element array leaves three
     * items and hides the empty view; zero elements show "Nothing Here". Replies are dropped once
     * the activity is no longer created, and an error shows "No Internet".
     */
    private void getMyListingDataForRealStateAndBuzzar() {
        JsonObject jsonObject = new JsonObject();
        if (isRealState) {
            jsonObject.addProperty("cat_filter", "real_estate");
        } else {
            jsonObject.addProperty("cat_filter", "bazaar");
        }
        addDisposable(
                ApartmentAddaApp.getInstance()
                        .getNetworkComponent()
                        .getBuzzarService()
                        .getMyClassifiedData_ver2(jsonObject.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(jsonObject1 -> isCreated())
                        .subscribe(
                                jsonObject1 -> {
                                    JsonArray jsonArray = jsonObject1.getAsJsonArray("my_classifieds_listing");
                                    int count = jsonArray.size();
                                    if (count == 0) {
                                        tvStatus.setVisibility(View.VISIBLE);
                                        tvStatus.setBackgroundColor(Color.TRANSPARENT);
                                        tvStatus.setMessage("Nothing Here");
                                        tvStatus.hideLoading();
                                    } else {
                                        tvStatus.setVisibility(View.GONE);
                                    }
                                    Gson gson = new Gson();
                                    // Cleared only after a successful reply, so a failed reload
                                    // keeps the previous items on screen.
                                    buzzarProductDetailsList.clear();
                                    for (int i = 0; i < count; i++) {
                                        BuzzarProductDetails buzzarProductDetails = gson.fromJson(jsonArray.get(i).toString(), BuzzarProductDetails.class);
                                        buzzarProductDetailsList.add(buzzarProductDetails);
                                    }
                                    mylistingAdapter.notifyDataSetChanged();
                                },
                                t -> {
                                    tvStatus.setBackgroundColor(Color.TRANSPARENT);
                                    tvStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setMessage("No Internet");
                                    tvStatus.hideLoading();
                                }));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_classified_my_listing;
    }

    @Override
    public void onClick(View view, int pos) {
        // pos indexes the shared list, which matches the adapter's rows because both use the same
        // instance.
        BuzzarProductDetails buzzarProductDetails = buzzarProductDetailsList.get(pos);
        ClassifiedItemDetailActivity.start(view.getContext(), buzzarProductDetails);
    }

    @Override
    public void onDelete(int pos) {
        buzzarProductDetailsList.remove(pos);
        mylistingAdapter.notifyDataSetChanged();

        if (buzzarProductDetailsList.size() == 0) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setBackgroundColor(Color.TRANSPARENT);
            tvStatus.setMessage("Nothing Here");
            tvStatus.hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setTitle("My Listing");

        tvStatus.setVisibility(View.GONE);
        mylistingAdapter = new ClassifiedMylistingAdapter(this, buzzarProductDetailsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMyList.setLayoutManager(linearLayoutManager);
        rvMyList.setAdapter(mylistingAdapter);
        getMyListingDataForRealStateAndBuzzar();

    }
}
