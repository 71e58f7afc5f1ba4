/*
 * View holder for one parcel row. In the constructor, ButterKnife binds the four views from the
 * row layout, and bindView later fills them from a ParcelData, loading the parcel image with
 * Glide.
 */
package com.bralenia.adda.parcel;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bralenia.adda.R;
import com.bralenia.adda.parcel.pojo.ParcelData;

public class ItemParcel extends RecyclerView.ViewHolder {
    public ItemParcel(View itemView) {
        super(itemView);
        // Binding has to run here, before any bindView call, because the annotated fields below
        // stay null until it assigns them.
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.parcel_image) ImageView parcelImageView;
    @BindView(R.id.vendor) TextView vendorNameView;
    @BindView(R.id.owner) TextView ownerNameView;
    @BindView(R.id.time) TextView timeView;

    public void bindView(ParcelData parcel) {
        Glide.with(itemView.getContext()).load(parcel.image).into(parcelImageView);
        vendorNameView.setText(parcel.vendor);
        ownerNameView.setText(parcel.owner_name);
        // timeId is shown exactly as it arrives, with no formatting.
        timeView.setText(parcel.timeId);
    }
}
