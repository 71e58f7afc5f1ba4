/*
 * Lists the reviews passed to start and lets the resident delete their own after a confirmation.
 * setUp copies the Serializable extra into the activity's own list, which the inner adapter reads.
 * A delete stores the chosen review in deleting and calls StaffPresenter.deleteMyReview with this
 * activity as listener. The row is removed only when a successful reply arrives.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.pojo.BaseResponse;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * All reviews of a helper (the detail screen shows three); the resident's own review can be
 * deleted here.
 */
public class StaffReviewsActivity extends BaseActivity implements StaffPresenter.OnResponseRecievedListner {

    private static final String EXTRA_REVIEWS = "staff_reviews";

    /**
     * Final, so the adapter and the delete handler always work on the same list.
     */
    private final ArrayList<StaffReview> reviews = new ArrayList<>();
    private ReviewsAdapter adapter;
    private TextView tvNoReviews;
    /**
     * The review whose delete reply is awaited. A second delete started before the first reply
     * replaces it, and the success branch removes whichever review is stored at that moment.
     */
    private StaffReview deleting;

    public static void start(Context context, ArrayList<StaffReview> reviews) {
        Intent starter = new Intent(context, StaffReviewsActivity.class);
        starter.putExtra(EXTRA_REVIEWS, reviews);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_staff_reviews;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setUp(Bundle savedInstanceState) {
        setTitle(R.string.staff_reviews_title);
        // A missing extra leaves the list empty, which shows the no-reviews label instead of
        // failing.
        ArrayList<StaffReview> sent = (ArrayList<StaffReview>) getIntent().getSerializableExtra(EXTRA_REVIEWS);
        if (sent != null) {
            reviews.addAll(sent);
        }
        tvNoReviews = findViewById(R.id.tv_no_reviews);
        RecyclerView rvReviews = findViewById(R.id.rv_reviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReviewsAdapter();
        rvReviews.setAdapter(adapter);
        showEmptyState();
    }

    private void showEmptyState() {
        tvNoReviews.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(StaffReview review) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.staff_delete_review_confirm)
                .setPositiveButton(R.string.delete_review, (dialog, which) -> {
                    deleting = review;
                    // Passes null as the second argument. The reply comes back to
                    // onResponseRecieved or onErrorRecieved on this activity.
                    StaffPresenter.deleteMyReview(review, null, this);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onResponseRecieved(BaseResponse<JsonElement> response) {
        if (response.isSuccess()) {
            Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            // remove matches by identity, because StaffReview does not override equals, and the
            // adapter rows hold the same objects. For example, deleting the second of three rows
            // leaves two rows and keeps the label hidden.
            reviews.remove(deleting);
            adapter.notifyDataSetChanged();
            showEmptyState();
            // The same event the edit dialog posts after a change.
            EventBus.getDefault().post(new StaffDetailsActivity.StaffDetailRefreshEvent(0));
        } else {
            String message = TextUtils.isEmpty(response.message) ?
                    getString(R.string.something_went_wrong) : response.message;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorRecieved(Throwable throwable) {
        // An error leaves the list as it was, so the row stays and the delete can be tried again.
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    private class ReviewsAdapter extends RecyclerView.Adapter<StaffReviewView> {

        @NonNull
        @Override
        public StaffReviewView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StaffReviewView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_staff_review, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StaffReviewView holder, int position) {
            StaffReview review = reviews.get(position);
            holder.bindView(review);
            // The delete link is shown only on the resident's own review. Its listener is set on
            // every bind because a holder is reused for other rows.
            View delete = holder.itemView.findViewById(R.id.tv_delete);
            delete.setVisibility(review.is_my_review ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(v -> confirmDelete(review));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }
    }
}
