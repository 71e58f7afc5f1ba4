/*
 * A RecyclerView ListAdapter that shows each facility's image, name and cost. It works out list
 * updates with DiffUtil, so submitting a new list rebinds only the rows that changed. Tapping a
 * row or its book button passes that row's FacilityDetail to an optional FacilityListener. Images
 * load through Glide, tied to the host Fragment.
 */
package com.bralenia.adda.facilityBooking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralenia.adda.R;
import com.bralenia.adda.facilityBooking.helper.FacilityHelper;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.helpers.UrlHelper;

public class FacilityListAdapter extends ListAdapter<FacilityDetail, FacilityListAdapter.FacilityItemVH> {

    /**
     * Rows count as the same item when their facilityId values are equal. Contents are compared
     * only on name, file URL and cost, so a change in any other field does not rebind the row. If
     * any of the old item's three values is null, the contents count as different and the row
     * rebinds.
     */
    private static DiffUtil.ItemCallback<FacilityDetail> DIFF_CALLBACK = new DiffUtil.ItemCallback<FacilityDetail>() {
        @Override
        public boolean areItemsTheSame(@NonNull FacilityDetail oldItem, @NonNull FacilityDetail newItem) {
            return oldItem.getFacilityId() == newItem.getFacilityId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull FacilityDetail oldItem, @NonNull FacilityDetail newItem) {

            return oldItem.getFacilityName() != null &&
                    oldItem.getFacilityName().equals(newItem.getFacilityName()) &&
                    oldItem.getFacilityFileUrl() != null &&
                    oldItem.getFacilityFileUrl().equals(newItem.getFacilityFileUrl()) &&
                    oldItem.getFacilityCost() != null &&
                    oldItem.getFacilityCost().equals(newItem.getFacilityCost());
        }
    };

    /**
     * Passed to Glide so that image requests follow the fragment's lifecycle.
     */
    private Fragment mFragment;
    /**
     * May be null; clicks do nothing until setListener is called.
     */
    private FacilityListener mListener;

    FacilityListAdapter(Fragment fragment) {
        super(DIFF_CALLBACK);
        this.mFragment = fragment;
    }

    @NonNull
    @Override
    public FacilityItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facility_view, parent, false);
        return new FacilityItemVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FacilityItemVH holder, int position) {
        holder.bind(getItem(position));
    }

    public void setListener(FacilityListener listener) {
        mListener = listener;
    }

    public class FacilityItemVH extends RecyclerView.ViewHolder {
        ImageView ivFacilityImage;
        TextView tvFacilityName;
        TextView tvFacilityCost;
        Button ivBook;

        FacilityItemVH(@NonNull View itemView) {
            super(itemView);
            ivFacilityImage = itemView.findViewById(R.id.iv_facility_image);
            tvFacilityName = itemView.findViewById(R.id.tv_facility_name);
            tvFacilityCost = itemView.findViewById(R.id.tv_facility_cost);
            ivBook = itemView.findViewById(R.id.btn_book);

            // The row and the button share this listener. The position is read at click time, and
            // the click is skipped when it is NO_POSITION, for example while the item is being
            // removed.
            View.OnClickListener listener = v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                FacilityDetail detail = getItem(adapterPosition);
                if (mListener != null) {
                    mListener.onFacilityBookClicked(detail);
                }
            };

            itemView.setOnClickListener(listener);
            ivBook.setOnClickListener(listener);
        }

        void bind(FacilityDetail detail) {
            String fileUrl = detail.getFacilityFileUrl();
            // A value such as "/uploads/a.jpg" becomes baseUrl followed by "/uploads/a.jpg". A
            // value containing "s3" is used as it is, and null is passed to Glide unchanged.
            String url = fileUrl;
            // URLs not hosted on S3 are relative to the app's base URL
            if (fileUrl != null && !fileUrl.contains("s3")) {
                url = UrlHelper.getInstance().baseUrl + fileUrl;
            }

            // The empty_photo drawable is shown when the image load fails.
            Glide.with(mFragment).load(url)
                    .error(R.drawable.empty_photo)
                    .into(ivFacilityImage);

            tvFacilityName.setText(detail.getFacilityName());
            tvFacilityCost.setText(FacilityHelper.INSTANCE.getCostText(detail));

        }
    }

    public interface FacilityListener {
        void onFacilityBookClicked(FacilityDetail detail);
    }
}
