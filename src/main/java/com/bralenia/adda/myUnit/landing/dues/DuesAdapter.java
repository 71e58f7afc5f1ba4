/*
 * Adapter for the expanded dues list: each MyUnitDues row is bound by MyUnitDuesExpanded, and a
 * tap opens that due's invoice screen. submitList swaps in a whole new list and redraws every row.
 */
package com.bralenia.adda.myUnit.landing.dues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;

import java.util.ArrayList;
import java.util.List;

class DuesAdapter extends RecyclerView.Adapter<MyUnitDuesExpanded> {
    private List<MyUnitDues> mDues = new ArrayList<>();

    @Override
    public MyUnitDuesExpanded onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns the layout id itself, so viewType can be inflated directly.
        View itemView = inflater.inflate(viewType, parent, false);
        final MyUnitDuesExpanded myUnitDuesExpanded = new MyUnitDuesExpanded(itemView);
        myUnitDuesExpanded.itemView.setOnClickListener(v -> {
            // NO_POSITION comes back when the holder has been removed or the data changed before
            // layout, so a stale tap is ignored.
            int position = myUnitDuesExpanded.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MyUnitDues dues = getDues(position);
                // The invoice type is fixed at 1 and the fees id is passed in its string form.
                ShowInvoiceReceiptActivity.start(v.getContext(), 1, String.valueOf(dues.getFeesId()));
            }
        });
        return myUnitDuesExpanded;
    }

    @Override
    public void onBindViewHolder(@NonNull MyUnitDuesExpanded holder, int position) {
        holder.bindView(getDues(position));
    }

    private MyUnitDues getDues(int position) {
        return mDues.get(position);
    }

    @Override
    public int getItemCount() {
        return mDues.size();
    }

    public void submitList(List<MyUnitDues> dues) {
        this.mDues = dues;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_my_unit_dues_expanded;
    }
}
