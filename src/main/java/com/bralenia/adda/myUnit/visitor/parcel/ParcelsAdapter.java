/*
 * Shows pending parcels as rows and, when any collected parcels exist, one trailing card that
 * opens the collected list. setParcels replaces both lists and refreshes the whole list.
 * getItemCount adds the card slot only when the collected list is non-empty, and getItemViewType
 * marks the position equal to the pending count as that card. Row taps and the "already collected"
 * label go to the ItemListener with the parcel at the holder's current position. The card's button
 * hands the whole collected list to CollectedParcelActivity.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

public class ParcelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PARCEL_ITEM = 2;
    private static final int PARCEL_CARD = 1;
    /**
     * Indices match adapter positions directly, because the only extra item, the card, always
     * comes after every pending row.
     */
    private final List<Parcel> mPendingParcelList;
    private final Context mContext;
    private final ItemListener mListener;
    /**
     * Decides only whether the card exists, and is passed whole to the collected-parcels screen.
     */
    private final ArrayList<Parcel> mCollectedParcelList;
    private final LayoutInflater inflater;

    ParcelsAdapter(Context context, ItemListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mPendingParcelList = new ArrayList<>();
        mCollectedParcelList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    interface ItemListener {
        void onItemClick(Parcel parcel);

        void onAlreadyCollectedClick(Parcel parcel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PARCEL_ITEM) {
            View view = inflater.inflate(R.layout.item_pending_parcel, parent, false);
            return new ParcelVH(view);
        } else {
            View view = inflater.inflate(R.layout.item_my_collected_parcels_card, parent, false);
            return new ParcelCardVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The card holder needs no binding, since its button reads mCollectedParcelList at click
        // time.
        if(viewHolder instanceof ParcelVH) {
            ((ParcelVH) viewHolder).bind(mPendingParcelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With 3 pending and 2 collected there are 4 items; with 3 pending and 0 collected there
        // are 3 items and no card.
        return mPendingParcelList.size() + (!mCollectedParcelList.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 pending rows, position 3 is the card; when the collected list is empty the count
        // equals the pending size, so that position is never asked for.
        return position == mPendingParcelList.size() ? PARCEL_CARD : PARCEL_ITEM;
    }

    /**
     * Both lists are emptied and refilled in place, and notifyDataSetChanged redraws every item
     * without computing a diff.
     */
    void setParcels(ParcelList parcelList) {
        this.mCollectedParcelList.clear();
        this.mCollectedParcelList.addAll(parcelList.getCollectedParcels());
        this.mPendingParcelList.clear();
        this.mPendingParcelList.addAll(parcelList.getPendingParcels());
        notifyDataSetChanged();
    }

    class ParcelVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_parcel_logo)
        ImageView ivParcelImage;
        @BindView(R.id.tv_company_name)
        TextView tvCompanyName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_otp)
        TextView tvOtp;
        @BindView(R.id.tv_already_collected)
        TextView tvAlreadyCollected;

        ParcelVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the holder is no longer tied to a position, for example while
                // the data is being replaced; returning avoids calling get(-1).
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                mListener.onItemClick(mPendingParcelList.get(adapterPosition));
            });
            tvAlreadyCollected.setOnClickListener(view ->{
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                mListener.onAlreadyCollectedClick(mPendingParcelList.get(adapterPosition));
            });
        }

        public void bind(Parcel parcel) {
            Utilities.loadImage(mContext, parcel.getParcelCompanyImage(), R.drawable.ic_box, ivParcelImage, false);
            ZonedDateTime deliveryTime = parcel.getDeliveryTime();
            // Builds "OTP : " in plain text followed by the OTP value in bold.
            Spanny otpText = new Spanny("OTP : ").append(parcel.getOtp(), new StyleSpan(Typeface.BOLD));
            tvOtp.setText(otpText);
            // TextUtils.isEmpty treats both null and "" as empty, so either one shows the fallback
            // label "Parcel".
            if (TextUtils.isEmpty(parcel.getNote())) {
                tvCompanyName.setText("Parcel");
            } else {
                tvCompanyName.setText(parcel.getNote());
            }
            // The OTP and name are already set by this point. With no delivery time the date view
            // is cleared, so a recycled holder shows no earlier date.
            if (deliveryTime == null) {
                tvDate.setText("");
                return;
            }
            // LocalDate.toString gives ISO yyyy-MM-dd, the same pattern that
            // getFormattedDateString compares against and parses.
            String dateStr = deliveryTime.toLocalDate().toString();
            String dateToShow = getFormattedDateString(dateStr);
            tvDate.setText(dateToShow);
        }
    }

    /**
     * Compares the ISO date string with today's and tomorrow's ISO strings, taken from the
     * device's default zone. Any other date, past or further ahead, such as one two days away, is
     * reparsed from yyyy-MM-dd and shown as dd MMM, yyyy.
     */
    private String getFormattedDateString(String dateStr) {
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        if (dateStr.equals(today)) return "Today";
        else if (dateStr.equals(tomorrow)) return "Tomorrow";
        return DateTimeUtil.formatDateTime(dateStr, "yyyy-MM-dd", "dd MMM, yyyy");
    }

    class ParcelCardVH extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_view_parcel)
        Button btnViewParcel;

        ParcelCardVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Passes the adapter's own collected list at click time, so the most recent setParcels
            // data is what opens.
            btnViewParcel.setOnClickListener(v -> {
                CollectedParcelActivity.start(mContext, mCollectedParcelList);
            });
        }
    }
}
