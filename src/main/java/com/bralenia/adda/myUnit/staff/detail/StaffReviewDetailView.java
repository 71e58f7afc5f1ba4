/*
 * Shows one staff member's review details as a list row: up to three reviews in a horizontal list,
 * flat chips, a badge, a birth date, and links for bank details and an ID card. bindView fills
 * every view from a StaffReviewDetails and keeps that object and the activity. The write-review
 * dialog, the see-all action and the review edit menu use them later. The holder also listens to
 * the review dialog, which can hide the write controls, and to staff presenter replies, where a
 * success posts a StaffDetailRefreshEvent on the default EventBus. The adapter calls showImage to
 * open a document URL in a full-screen image viewer.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonElement;
import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.dialog.staff.StaffReviewDialog;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReview;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReviewEditDialog;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReviewsActivity;
import com.bralenia.adda.pojo.BaseResponse;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the list row and the listener for presenter replies and the review dialog, so
 * those callbacks reach the views of this row.
 */
public class StaffReviewDetailView extends RecyclerView.ViewHolder  implements StaffPresenter.OnResponseRecievedListner,
        StaffReviewDialog.ButtonDisableListner {

    @BindView(R.id.tv_dob)
    TextView tvDob;
    @BindView(R.id.tv_badge)
    TextView tvBadge;
    @BindView(R.id.rv_review)
    RecyclerView rvReview;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.tv_bank_details)
    TextView tvBankDetails;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.btn_write_review)
    Button btnWriteReview;
    @BindView(R.id.tv_add_review)
    TextView tvAddReview;
    @BindView(R.id.view_review)
    ConstraintLayout reviewView;
    @BindView(R.id.view_no_review)
    LinearLayout noReviewView;
    /**
     * Set only in bindView, so seeAllReviews, showImage, the response callbacks and the inner
     * adapter all depend on a prior bind.
     */
    private Context context;
    private View itemView;

    StaffReviewAdapter staffReviewAdapter;
    /**
     * Replaced on each bind by the list held in the bound StaffReviewDetails.
     */
    ArrayList<StaffReview> staffReviewArrayList = new ArrayList<>();

    private StaffReviewDetails staffReviewDetails;
    private StaffDetailsActivity activity;

    public StaffReviewDetailView(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bindView(StaffReviewDetails staffReviewDetails, StaffDetailsActivity activity) {
        this.staffReviewDetails = staffReviewDetails;
        this.activity = activity;
        context = itemView.getContext();

        staffReviewArrayList = staffReviewDetails.getStaffReviewArrayList();

        // Both write-review controls are reset to visible because a recycled holder may have had
        // them hidden by onButtonDisable while showing another item.
        btnWriteReview.setVisibility(View.VISIBLE);
        tvAddReview.setVisibility(View.VISIBLE);
        // With no reviews, the empty-state view replaces the review list.
        if (staffReviewArrayList.size() < 1) {
            noReviewView.setVisibility(View.VISIBLE);
            reviewView.setVisibility(View.GONE);
        } else{
            noReviewView.setVisibility(View.GONE);
            reviewView.setVisibility(View.VISIBLE);
            // Only the first review is checked. When it is the user's own review, the add-review
            // link hides while btnWriteReview stays visible.
            if (staffReviewArrayList.get(0).is_my_review) {
                tvAddReview.setVisibility(View.GONE);
            } else {
                tvAddReview.setVisibility(View.VISIBLE);
            }
        }

        // A new adapter on each bind keeps a recycled holder from showing the previous staff
        // member's reviews.
        staffReviewAdapter = new StaffReviewAdapter(staffReviewArrayList);
        rvReview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvReview.setAdapter(staffReviewAdapter);

        // Flats is split on commas with one chip per entry, so "A-101,B-202" gives two chips.
        // Entries are not trimmed, so a space after a comma stays in the chip text.
        String[] arr = staffReviewDetails.Flats.split(",");
        // Chips from the previous bind are cleared first, since holders are reused.
        chipGroup.removeAllViews();
        for (int i = 0; i < arr.length; i++) {
            TextView chip = new TextView(context);
            chip.setBackgroundResource(R.drawable.rounded_18dp_grey_bg);
            // Padding is in raw pixels and the text size is in scaled pixels, so the chip's
            // padding does not scale with screen density.
            chip.setPadding(32, 10, 32, 10);
            chip.setTextColor(context.getResources().getColor(R.color.light_dark));
            chip.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            chip.setTextSize(15);
            chip.setText(arr[i]);
            chipGroup.addView(chip);
        }

        // The badge row shows only for a non-null, non-empty badge, prefixed with "Badge ".
        if(staffReviewDetails.staffBadge != null && !staffReviewDetails.staffBadge.isEmpty()) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText("Badge " + staffReviewDetails.staffBadge);
        } else
            tvBadge.setVisibility(View.GONE);

        // A birth date of "00/00/00" counts as not set and hides the row. Any other value is
        // reformatted from dd/MM/yy to dd MMM, yyyy through DateTimeUtil.
        if ("00/00/00".equals(staffReviewDetails.dob)) {
            tvDob.setVisibility(View.GONE);
        }else {
            tvDob.setVisibility(View.VISIBLE);
            tvDob.setText("Born on " + DateTimeUtil.formatDateTime(staffReviewDetails.dob, "dd/MM/yy", "dd MMM, yyyy"));
        }

        // "View" is colored only when the URL passes isUrlValid. The adapter's click listener
        // calls showImage, which applies the same check, so a "Not provided" row does nothing on
        // tap.
        if (isUrlValid(staffReviewDetails.staffBankDetailsUrl)) {
            Spanny spanny = new Spanny();
            spanny.append("Bank details - ").append("View",
                    new ForegroundColorSpan(context.getResources().getColor(R.color.turquoise_blue)));
            tvBankDetails.setText(spanny);
        } else {
            tvBankDetails.setText("Bank details - Not provided");
        }

        if (isUrlValid(staffReviewDetails.staffIdProofUrl)) {
            Spanny spanny = new Spanny();
            spanny.append("ID Card - ").append("View",
                    new ForegroundColorSpan(context.getResources().getColor(R.color.turquoise_blue)));
            tvIdCard.setText(spanny);
        } else {
            tvIdCard.setText("ID Card - Not provided");
        }
    }

    /**
     * Passes the full review list, not only the three shown in the row.
     */
    @OnClick(R.id.tv_see_all)
    void seeAllReviews() {
        StaffReviewsActivity.start(context, staffReviewArrayList);
    }

    /**
     * Both the button and the link open the same dialog.
     */
    @OnClick({R.id.btn_write_review, R.id.tv_add_review})
    void writeReview(){
        // The holder is passed as the ButtonDisableListner, so the dialog can hide both write
        // controls through onButtonDisable; activity must have been set by bindView.
        new StaffReviewDialog(activity, this)
                .setStaff(staffReviewDetails)
                .build()
                .show();
    }

    /**
     * A URL must be non-null, accepted by URLUtil.isValidUrl, and match Patterns.WEB_URL across
     * its whole length.
     */
    private boolean isUrlValid(String url) {
        return url != null && URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The viewer gets a one-item list under the "image_list" extra with start index 0 under
     * "position". A URL that fails isUrlValid opens nothing.
     */
    public void showImage(String imageUrl) {
        if (isUrlValid(imageUrl)) {
            Intent intent = new Intent(context, ImageViewActivityShow.class);
            ArrayList<ImageInformation> mArrayList = new ArrayList<>();
            ImageInformation mImageInfo = new ImageInformation();
            mImageInfo.setImageUrl(imageUrl);
            mArrayList.add(mImageInfo);
            intent.putExtra("image_list", mArrayList);
            intent.putExtra("position", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Hides both write-review controls until the next bindView makes them visible again.
     */
    @Override
    public void onButtonDisable() {
        btnWriteReview.setVisibility(View.GONE);
        tvAddReview.setVisibility(View.GONE);
    }

    @Override
    public void onResponseRecieved(BaseResponse<JsonElement> baseResponse) {
        if (baseResponse.isSuccess()) {
            Toast.makeText(context, baseResponse.message, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new StaffDetailsActivity.StaffDetailRefreshEvent(0));
        } else {
            // A null or empty server message falls back to the generic error string, and failures
            // stay on screen longer than successes.
            String message = TextUtils.isEmpty(baseResponse.message) ?
                    context.getString(R.string.something_went_wrong) : baseResponse.message;
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any thrown error shows the same generic message; the error's own text is not shown.
     */
    @Override
    public void onErrorRecieved(Throwable error) {
        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }



    /**
     * An inner class, so it can use the outer holder's context and activity and send delete
     * replies to the outer holder.
     */
    class StaffReviewAdapter extends RecyclerView.Adapter<StaffReviewAdapter.StaffReviewViewHolder> {
        private ArrayList<StaffReview> staffReviewArrayList;

        public StaffReviewAdapter(ArrayList<StaffReview> staffReviewArrayList) {
            this.staffReviewArrayList = staffReviewArrayList;
        }

        @Override
        public StaffReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_review, parent, false);
            return new StaffReviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StaffReviewViewHolder holder, int position) {
            // Set Background for self review
            if (staffReviewArrayList.get(position).is_my_review) {
                // The edit icon shows only on the user's own review, so the edit and delete menu
                // is reachable only there.
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.cvRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_reddish_white));
                holder.tvName.setText("Your Review");
            } else {
                holder.ivEdit.setVisibility(View.GONE);
                holder.cvRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_6dp_white_bg));
                holder.tvName.setText(staffReviewArrayList.get(position).owner_firstname);
            }
            // Posting dates are read as yyyy-MM-dd and shown as dd/MM/yyyy through DateTimeUtil.
            holder.tvDate.setText(DateTimeUtil.formatDateTime(staffReviewArrayList.get(position).sfeedback_posted_on,
                    "yyyy-MM-dd", "dd/MM/yyyy"));
            holder.tvComment.setText(staffReviewArrayList.get(position).sfeedback_comment);

            // Loads the reviewer's image, with default_image_icon as the placeholder resource.
            Utilities.loadImage(context, staffReviewArrayList.get(position).owner_image_name,
                    R.drawable.default_image_icon, holder.ivImage, true);
        }

        @Override
        public int getItemCount() {
            // Caps the row at three reviews: a list of 5 shows 3 and a list of 2 shows 2. The rest
            // are reached through tv_see_all.
            if (staffReviewArrayList.size() < 3) {
                return staffReviewArrayList.size();
            } else {
                return 3;
            }
        }

        private void deleteReview(StaffReview staffReview) {
            // The outer holder receives the reply, so a successful delete triggers its toast and
            // refresh event.
            StaffPresenter.deleteMyReview(staffReview, StaffReviewDetailView.this, null);
        }

        private void editReview(StaffReview staffReview) {
            // Uses the activity's support fragment manager under the tag "Staff Review Edit", so
            // activity must have been set by bindView.
            StaffReviewEditDialog.newInstance(activity, staffReview)
                    .show(activity.getSupportFragmentManager(), "Staff Review Edit");
        }

        public class StaffReviewViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.cv_root)
            CardView cvRoot;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_comment)
            TextView tvComment;
            @BindView(R.id.iv_image)
            RoundedImageView ivImage;
            @BindView(R.id.ivEdit)
            ImageView ivEdit;

            public StaffReviewViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.ivEdit)
            void editOrDeleteReview() {
                // The popup is anchored to the edit icon and uses the outer holder's context.
                PopupMenu popupMenu = new PopupMenu(context, ivEdit);
                popupMenu.getMenuInflater().inflate(R.menu.menu_edit_delete, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    if (item.getItemId() == R.id.edit_review) {
                        // The review is looked up by the row's adapter position when a menu item
                        // is picked, not when the menu opened.
                        editReview(staffReviewArrayList.get(getAdapterPosition()));
                    } else if (item.getItemId() == R.id.delete_review) {
                        deleteReview(staffReviewArrayList.get(getAdapterPosition()));
                    }
                    // Returns true for every item, so every menu click counts as handled.
                    return true;
                });
                popupMenu.show();
            }
        }
    }
}
