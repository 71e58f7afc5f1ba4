/*
 * Lists parcels that have already been collected, with the collector's photo, the collector's name
 * and the collection time on each row. setParcels replaces the backing list and redraws every row.
 * Rows read that same list by adapter position, both when binding and when a tap is passed to the
 * ItemListener.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;

public class CollectedParcelsAdapter extends RecyclerView.Adapter<CollectedParcelsAdapter.ParcelVH> {

  private LayoutInflater inflater;

  private Context mContext;

  /**
   * Owned by the adapter and never reassigned, only cleared and refilled, so click lookups in
   * holders always index the current contents.
   */
  private List<Parcel> mParcelList;

  private ItemListener mListener;

  /**
   * Built once and shared by all rows. It renders day, short month, year and 12-hour time with an
   * AM/PM marker.
   */
  private final DateTimeFormatter dateTimeFormat;

  CollectedParcelsAdapter(Context context, ItemListener itemListener) {
    mContext = context;
    mListener = itemListener;
    mParcelList = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    dateTimeFormat = DateTimeUtil.localDateTimeFormatterFor("d MMM yyyy, h:mma");
  }

  @Override
  public ParcelVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_parcel_collected, parent, false);
    return new ParcelVH(view);
  }

  @Override
  public void onBindViewHolder(ParcelVH holder, int position) {
    holder.bind(mParcelList.get(position));
  }

  @Override
  public int getItemCount() {
    return mParcelList.size();
  }

  /**
   * Copies the items into the adapter's own list, so later changes to the caller's list are not
   * shown until this method is called again.
   */
  void setParcels(List<Parcel> parcels) {
    mParcelList.clear();
    mParcelList.addAll(parcels);
    notifyDataSetChanged();
  }

  interface ItemListener {
    void onItemClick(Parcel parcel);
  }

  class ParcelVH extends RecyclerView.ViewHolder {

    @BindView(R.id.photo_iv)
    ImageView photoIv;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.date_tv)
    TextView dateTv;

    ParcelVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(v -> {
        // NO_POSITION comes back while the item is being removed or the layout is pending, and
        // indexing the list with it would throw.
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
          return;
        }
        mListener.onItemClick(mParcelList.get(pos));
      });
    }

    void bind(Parcel parcel) {
      Utilities.loadImage(mContext, parcel.getCollectedOwnerImage(), R.drawable.default_image_icon, photoIv,
          true);
      nameTv.setText(parcel.getCollectedBy());
      // Formats the collection time with the shared formatter built in the constructor.
      dateTv.setText(dateTimeFormat.format(parcel.getCollectedTime()));
    }

  }

}
