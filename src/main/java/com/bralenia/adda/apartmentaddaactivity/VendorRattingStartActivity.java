package com.bralenia.adda.apartmentaddaactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.VendorReviewAdapter;
import com.bralenia.adda.pojo.VendorDetail;
import com.bralenia.adda.pojo.VendorReviewDetail;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * A community vendor's ratings: the residents' reviews (adda2/getVendorDetails) and the
 * resident's own star rating and comment, added (adda2/addVendorRating) or, when the resident
 * already rated the vendor, edited (adda2/editVendorRating).
 */
public class VendorRattingStartActivity extends ApartmentAddaActivity {

    private static final String EXTRA_VENDOR = "vendor";

    private VendorDetail vendor;
    private final ArrayList<VendorReviewDetail> reviews = new ArrayList<>();
    private VendorReviewAdapter reviewAdapter;
    private RatingBar rbMyRating;
    private EditText etReview;
    /** The resident's own review, once loaded; null while the resident has not rated. */
    private VendorReviewDetail myReview;

    public static void start(Context context, VendorDetail vendorDetail) {
        Intent intent = new Intent(context, VendorRattingStartActivity.class);
        intent.putExtra(EXTRA_VENDOR, vendorDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_ratting_start);
        vendor = getIntent().getParcelableExtra(EXTRA_VENDOR);
        setADDAActionBar(vendor.getVendorName());

        ((TextView) findViewById(R.id.tvVendorName)).setText(vendor.getVendorName());
        ((TextView) findViewById(R.id.tvVendorService)).setText(vendor.getVendorService());
        rbMyRating = findViewById(R.id.rbMyRating);
        etReview = findViewById(R.id.etReview);
        RecyclerView rvReviews = findViewById(R.id.rvReviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new VendorReviewAdapter(this, reviews);
        rvReviews.setAdapter(reviewAdapter);
        Button btnSubmit = findViewById(R.id.btnSubmitRating);
        btnSubmit.setOnClickListener(v -> submitRating());

        loadReviews();
    }

    @SuppressLint("CheckResult")
    private void loadReviews() {
        JsonObject info = new JsonObject();
        info.addProperty("vendor_id", vendor.getVendorId());
        ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().getVendorsDetails(info.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isFinishing()) return;
                    reviews.clear();
                    myReview = null;
                    JsonArray array = response.has("reviews") ? response.getAsJsonArray("reviews") : new JsonArray();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        VendorReviewDetail review = gson.fromJson(array.get(i), VendorReviewDetail.class);
                        reviews.add(review);
                        if (UserDataHelper.getOwnerId().equals(review.getOwnerId())) {
                            myReview = review;
                        }
                    }
                    if (myReview != null) {
                        rbMyRating.setRating(Float.parseFloat(myReview.getOwnerRating()));
                        etReview.setText(myReview.getComment());
                    }
                    reviewAdapter.notifyDataSetChanged();
                }, Timber::e);
    }

    @SuppressLint("CheckResult")
    private void submitRating() {
        if (rbMyRating.getRating() == 0) {
            Toast.makeText(this, "Please rate the vendor", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("vendor_id", vendor.getVendorId());
        info.addProperty("rating", rbMyRating.getRating());
        info.addProperty("comment", etReview.getText().toString());
        if (myReview != null) {
            info.addProperty("rating_id", myReview.getRatingId());
        }
        (myReview == null
                ? ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().addVendorsRating(info.toString())
                : ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().editVendorsRating(info.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isFinishing()) return;
                    String message = response.has("message") ? response.get("message").getAsString() : "";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    if (response.has("status") && "success".equalsIgnoreCase(response.get("status").getAsString())) {
                        loadReviews();
                    }
                }, throwable -> Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show());
    }
}
