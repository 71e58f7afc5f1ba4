/*
 * Adapter for the collapsed per-flat dues list, one row per MyUnitDuesData. Click listeners are
 * attached once per holder in onCreateViewHolder and resolve the row from the holder's current
 * adapter position, so recycled holders act on the row they now show. setDuesList replaces the
 * list together with two display flags that every bindView call receives.
 */
package com.bralenia.adda.myUnit.landing.dues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;

import java.util.ArrayList;
import java.util.List;

class MyUnitDuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyUnitDuesData> mUnitDues = new ArrayList<>();
    /**
     * Holds DuesData.getShowCommonPay and is handed to bindView as its second argument.
     */
    private boolean hideButtons;
    /**
     * Holds DuesData.getShowPayNow, handed to bindView as its third argument.
     */
    private boolean showPayNow;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_my_unit_dues_collapsed_with_pay, parent, false);
        final MyUnitDuesCollapsed holder = new MyUnitDuesCollapsed(itemView);
        Button pay_dues = holder.itemView.findViewById(R.id.b_pay_dues);
        Button already_paid = holder.itemView.findViewById(R.id.b_already_paid);
        pay_dues.setOnClickListener(v -> {
            // NO_POSITION means the holder is detached or waiting on a data change, and the tap is
            // dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MyUnitDuesData item = getItem(position);
                PaymentActivity.openPaymentPage(v.getContext(), item.getFlatId());
            }
        });
        // Already paid opens the I-have-paid screen for the same flat id.
        already_paid.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MyUnitDuesData item = getItem(position);
                IhavePaidActivity.openPaymentPage(v.getContext(), item.getFlatId());
            }
        });
        // A tap elsewhere on the row behaves like the pay button.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MyUnitDuesData item = getItem(position);
                PaymentActivity.openPaymentPage(v.getContext(), item.getFlatId());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyUnitDuesData myUnitDuesData = getItem(position);
        // The cast holds because onCreateViewHolder only creates MyUnitDuesCollapsed holders.
        MyUnitDuesCollapsed myUnitDuesCollapsed = (MyUnitDuesCollapsed) holder;
        myUnitDuesCollapsed.bindView(myUnitDuesData, hideButtons, showPayNow);
    }

    @Override
    public int getItemCount() {
        return mUnitDues.size();
    }

    @Override
    public long getItemId(int position) {
        // The flat id doubles as the row's item id.
        return getItem(position).getFlatId();
    }

    private MyUnitDuesData getItem(int position) {
        return mUnitDues.get(position);
    }

    public void setDuesList(DuesData duesData) {
        this.mUnitDues = duesData.getMyUnitDuesData();
        this.hideButtons = duesData.getShowCommonPay();
        this.showPayNow = duesData.getShowPayNow();
        notifyDataSetChanged();
    }
}
