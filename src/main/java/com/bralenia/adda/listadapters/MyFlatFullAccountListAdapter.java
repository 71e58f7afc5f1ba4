/*
 * Shows a flat's account statement in a RecyclerView, one row per entry: an invoice when the entry
 * has a due amount, and a payment otherwise. Rows are bound through ButterKnife and filled by the
 * holder's bind method. The list is supplied later through submitList. Taps on a row's action link
 * reach the listener with the entry at the tapped position.
 */
package com.bralenia.adda.listadapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.pojo.FullStatement;
import com.bralenia.adda.utils.ColorUtils;

import java.util.List;

public class MyFlatFullAccountListAdapter extends RecyclerView.Adapter<MyFlatFullAccountListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<FullStatement> productList;
    private ItemListener mListener;
    /**
     * Link colours resolved once in the constructor and reused for every row: blue for the invoice
     * View link, green for the payment Receipt link.
     */
    private int green;
    private int blue;

    public MyFlatFullAccountListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        blue = ColorUtils.getColor(R.color.blue_adda_color);
        green = ColorUtils.getColor(R.color.adda_green);
    }

    public interface ItemListener {
        void onActionClick(FullStatement fullStatement);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.crow_full_bills, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(this.productList.get(i));
    }

    @Override
    public int getItemCount() {
        // Zero until submitList is first called, so the adapter can be attached before data
        // arrives.
        return productList != null ? productList.size() : 0;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void submitList(List<FullStatement> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_tv) TextView infoTV;
        @BindView(R.id.amount_tv) TextView amountTV;
        @BindView(R.id.date_tv) TextView dateTV;
        @BindView(R.id.action_tv) TextView actionTV;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Reads the position at tap time so it follows the current list. NO_POSITION, returned
            // while the item is being removed or a layout is pending, is ignored. A listener must
            // have been set through setListener before an action is tapped.
            actionTV.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                mListener.onActionClick(productList.get(position));
            });
        }

        void bind(FullStatement statement) {
            String due = statement.getDue();
            String posted = statement.getPostedOn();

            Spannable spannable;

            // A non-empty due marks an invoice: due 1500 shows Invoice, the formatted 1500 and a
            // blue underlined View. An empty due shows the formatted paid amount with a green
            // underlined Receipt.
            if (!due.isEmpty()) {
                infoTV.setText("Invoice");
                amountTV.setText(Utilities.currencyFormat(due));
                spannable = new SpannableString("View");
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(blue), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                infoTV.setText("You made payment");
                amountTV.setText(Utilities.currencyFormat(statement.getPaid()));
                spannable = new SpannableString("Receipt");
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(green), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            actionTV.setText(spannable);
            dateTV.setText(Utilities.getFormattedDate(posted));
        }
    }
}
