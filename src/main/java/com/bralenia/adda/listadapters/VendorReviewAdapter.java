/*
 * RecyclerView adapter that lists vendor reviews. Each row is inflated from vendor_review_item,
 * and its views are filled into MyViewHolder by ButterKnife. onBindViewHolder passes the review at
 * that position to setDataInItem. setDataInItem copies the reviewer's name, flat, rating and
 * comment into the row and loads the reviewer's picture.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.pojo.VendorReviewDetail;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VendorReviewAdapter extends RecyclerView.Adapter<VendorReviewAdapter.MyViewHolder> {

    private List<VendorReviewDetail> vendorReviewDetails ;

    private Context context;

    /**
     * The list is kept by reference, and its toString is logged through Timber at debug level when
     * the adapter is created.
     */
    public VendorReviewAdapter(Context context, ArrayList<VendorReviewDetail> vendorReviewDetails) {
        this.context = context;
        this.vendorReviewDetails = vendorReviewDetails;
        Timber.d(vendorReviewDetails.toString());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_review_item,parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        setDataInItem(holder, vendorReviewDetails.get(position));
    }

    private void setDataInItem(MyViewHolder holder, VendorReviewDetail vendorReviewDetail) {
        holder.ownerNameTv.setText(vendorReviewDetail.getOwnerName());
        holder.flatIdTv.setText(vendorReviewDetail.getOwnerFlat());
        // The same rating string is used twice: shown as text here, then parsed for the star bar
        // below. For example, "4.5" shows "4.5" and sets the bar's rating to 4.5. A string
        // Float.valueOf cannot parse throws NumberFormatException.
        holder.ratingCountTv.setText(vendorReviewDetail.getOwnerRating());
        holder.commentTv.setText(vendorReviewDetail.getComment());
        holder.ratingBar.setRating(Float.valueOf(vendorReviewDetail.getOwnerRating()));
        // Loads the reviewer's photo, with image_person_default passed as the placeholder
        // drawable.
        Utilities.loadImage(context, vendorReviewDetail.getOwnerImage(), R.drawable.image_person_default, holder.ownerPicTv, true);
    }

    @Override
    public int getItemCount() {
        return vendorReviewDetails.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.owner_pic_iv)
        ImageView ownerPicTv;
        @BindView(R.id.owner_name_tv)
        TextView ownerNameTv;
        @BindView(R.id.owner_info_tv)
        TextView flatIdTv;
        @BindView(R.id.textView2)
        TextView ratingCountTv;
        @BindView(R.id.tvComment)
        TextView commentTv;
        @BindView(R.id.ratingBar2)
        RatingBar ratingBar;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
