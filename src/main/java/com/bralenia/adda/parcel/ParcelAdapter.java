/*
 * Shows a list of ParcelData as ItemParcel rows, inflating item_parcel for each holder. The
 * adapter keeps the list reference it is given, so the owner updates that same list and then calls
 * a notify method to refresh the rows.
 */
package com.bralenia.adda.parcel;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralenia.adda.R;
import com.bralenia.adda.parcel.pojo.ParcelData;

import java.util.List;

public class ParcelAdapter extends RecyclerView.Adapter<ItemParcel> {

    private List<ParcelData> parcels;

    public ParcelAdapter(List<ParcelData> parcels) {
        this.parcels = parcels;
    }

    @Override
    public ItemParcel onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parcel, parent, false);
        return new ItemParcel(view);
    }

    @Override
    public void onBindViewHolder(ItemParcel holder, int position) {
        // Skips RecyclerView.NO_POSITION (-1), which would make parcels.get throw.
        if (position != RecyclerView.NO_POSITION) {
            holder.bindView(parcels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return parcels != null ? parcels.size() : 0;
    }
}
