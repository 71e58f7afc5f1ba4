/*
 * Shows parcels waiting at the gate as cards sized to a fraction of the screen width. Each card
 * holds the parcel photo, how long the parcel has waited, its place in the list and its OTP, with
 * the code itself coloured. setParcels swaps the list contents and rebinds all cards. Card width
 * depends on the list size when a holder is created, while the "n of m" text depends on it at bind
 * time.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class PendingParcelsAdapter extends RecyclerView.Adapter<PendingParcelsAdapter.ParcelVH> {

  private LayoutInflater inflater;
  private Context mContext;
  private List<Parcel> mParcelList;
  private ItemListener mListener;
  /**
   * Read once in the constructor, so card widths follow the screen width at that moment.
   */
  private final int widthPixels;

  PendingParcelsAdapter(Context context, ItemListener itemListener) {
    mContext = context;
    mListener = itemListener;
    mParcelList = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
  }

  @Override
  public ParcelVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_parcel_pending, parent, false);
    // A single card takes more of the screen width than cards in a list
    double widthRatio = 0.91;
    // With a 1080 px wide screen, a lone parcel gives (int)(0.91*1080) = 982 px, and any other
    // count gives 918 px. Width is set only here, so a recycled holder keeps the width it was
    // created with.
    if (mParcelList.size() != 1) {
      widthRatio = 0.85;
    }
    view.getLayoutParams().width = (int) (widthRatio * widthPixels);
    return new ParcelVH(view);
  }

  @Override
  public void onBindViewHolder(ParcelVH holder, int position) {
    holder.bind(mParcelList.get(position), position);
  }

  @Override
  public int getItemCount() {
    return mParcelList.size();
  }

  void setParcels(List<Parcel> parcels) {
    mParcelList.clear();
    mParcelList.addAll(parcels);
    // A full refresh is needed because every card's "n of m" text depends on the list size, not
    // just the changed items.
    notifyDataSetChanged();
  }

  interface ItemListener {
    void onItemClick(Parcel parcel);
  }

  class ParcelVH extends RecyclerView.ViewHolder {

    @BindView(R.id.photo_iv)
    ImageView photoIv;

    @BindView(R.id.status_tv)
    TextView statusTv;

    @BindView(R.id.info_tv)
    TextView infoTv;

    @BindView(R.id.otp_tv)
    TextView otpTv;

    @BindView(R.id.msg_tv)
    TextView messageTv;

    ParcelVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(view -> {
        // Skips taps that arrive while the item has no adapter position, which would otherwise
        // make the list lookup below throw.
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
          return;
        }
        mListener.onItemClick(mParcelList.get(pos));
      });
    }

    void bind(Parcel parcel, int position) {
      Utilities.loadImage(mContext, parcel.getParcelImageIn(), R.drawable.default_image_icon, photoIv, false);
      String statusText = "";
      ZonedDateTime time = parcel.getDeliveryTime();
      if(time != null){
          // Example: "5 minutes ago" loses its last 4 characters, " ago", so the status reads
          // "Waiting at gate since 5 minutes". A span that does not end in "ago" is used whole.
          CharSequence timeText =
                  DateUtils.getRelativeTimeSpanString(time.toInstant().toEpochMilli());
          // Drop the trailing " ago" from the relative time
          statusText = "Waiting at gate since " + (timeText.toString().endsWith("ago")
                  ? timeText.subSequence(0, timeText.length() - 4)
                  : timeText);
      } else{
        // A missing delivery time is logged and the status is left empty instead of failing the
        // bind.
        Timber.w(new NullPointerException("Invalid time"), "Delivery time null");
      }
      statusTv.setText(statusText);
      // The 1-based index over the current list size: position 0 in a list of 3 reads "1 of 3
      // parcels".
      infoTv.setText(String.format(Locale.getDefault(), "%d of %d parcels",
          position + 1, mParcelList.size()));
      Spannable spannable = new SpannableString("OTP: " + parcel.getOtp());
      int color = Color.parseColor("#f8e71c");
      // Index 5 is the length of "OTP: ", so only the code after the prefix is coloured. For an
      // OTP of "1234", the span covers characters 5 to 9.
      spannable.setSpan(new ForegroundColorSpan(color), 5, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      otpTv.setText(spannable);
    }

  }

}
