/*
 * Backs the staff detail list with one mixed list of ItemData and uses each item's concrete class
 * to pick a layout and a matching holder: attendance entries, gift entries or review details.
 * getItemViewType returns the layout resource id itself, onCreateViewHolder inflates that id and
 * maps it to a holder, and onBindViewHolder casts the item at the position back to the type that
 * holder expects. The list is kept by reference, so changes the caller makes appear after a
 * RecyclerView notify call. mListener goes to the attendance and gift holders, and the activity
 * goes to the review holder.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.staff.detail.attendance.StaffAttendanceEntries;
import com.bralenia.adda.myUnit.staff.detail.attendance.StaffAttendanceView;
import com.bralenia.adda.myUnit.staff.gift.StaffGiftView;
import com.bralenia.adda.myUnit.staff.gift.StaffGiftsEntries;
import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;

public class StaffDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private ArrayList<ItemData> staffInfoList;
  private StaffDetailsActivity staffDetailsActivity;
  private ListInterface mListener;

  public StaffDetailsAdapter(StaffDetailsActivity activity, ArrayList<ItemData> entries, ListInterface mListener) {
    this.staffDetailsActivity =  activity;
    this.staffInfoList = entries;
      this.mListener = mListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type is a layout resource id, so it can be inflated directly without a lookup
    // table.
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

    // Only the three layouts returned by getItemViewType are mapped here; any other type gets no
    // holder.
    if(viewType == R.layout.item_helpers_attendance) {
      return new StaffAttendanceView(view, mListener);
    }

    if(viewType == R.layout.item_gift_pass) {
      return new StaffGiftView(view, mListener);
    }

    if(viewType == R.layout.item_staff_review_detail) {
      return new StaffReviewDetailView(view);
    }

    return null;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if(holder instanceof StaffAttendanceView) {
      ((StaffAttendanceView) holder).bindView((StaffAttendanceEntries) staffInfoList.get(position));
    }
    else if(holder instanceof StaffGiftView) {
      ((StaffGiftView) holder).bindView((StaffGiftsEntries)staffInfoList.get(position));
    } else if(holder instanceof StaffReviewDetailView) {
      StaffReviewDetailView staffReviewDetailView = (StaffReviewDetailView)holder;
      staffReviewDetailView.bindView((StaffReviewDetails) staffInfoList.get(position), staffDetailsActivity);
      // Listeners are set again on every bind, and each new lambda replaces the previous one. They
      // read the holder's adapter position at click time rather than the bound position, so the
      // URL comes from whatever item sits there when the tap happens.
      staffReviewDetailView.tvBankDetails.setOnClickListener(view -> {
        final int adapterPosition = holder.getAdapterPosition();
        // NO_POSITION is skipped, and the instanceof check guards the cast if the item now at that
        // position is no longer a review details entry.
        if (adapterPosition != RecyclerView.NO_POSITION &&
                staffInfoList.get(adapterPosition) instanceof StaffReviewDetails) {
          StaffReviewDetails staffReviewDetails = (StaffReviewDetails) staffInfoList.get(adapterPosition);
          ((StaffReviewDetailView)holder).showImage(staffReviewDetails.staffBankDetailsUrl);
        }
      });
      staffReviewDetailView.tvIdCard.setOnClickListener(view -> {
        final int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION &&
                staffInfoList.get(adapterPosition) instanceof StaffReviewDetails) {
          StaffReviewDetails staffReviewDetails = (StaffReviewDetails) staffInfoList.get(adapterPosition);
          ((StaffReviewDetailView)holder).showImage(staffReviewDetails.staffIdProofUrl);
        }
      });
    }
  }

  /**
   * Counts every entry, whatever its type.
   */
  @Override
  public int getItemCount() {
    return staffInfoList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // An item of any other class falls back to the default view type 0 from super, which
    // onCreateViewHolder does not map.
    if(staffInfoList.size() > 0) {
      if(staffInfoList.get(position) instanceof StaffAttendanceEntries)
        return R.layout.item_helpers_attendance;
      if(staffInfoList.get(position) instanceof StaffGiftsEntries)
        return R.layout.item_gift_pass;
      if(staffInfoList.get(position) instanceof StaffReviewDetails)
        return R.layout.item_staff_review_detail;
      else
        return super.getItemViewType(position);
    }
    else
      return super.getItemViewType(position);
  }

  /**
   * Callback handed to the attendance and gift holders; they decide when onLoadData is called.
   */
  public interface ListInterface {
    void onLoadData();
  }
}
