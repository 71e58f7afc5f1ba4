/*
 * Shows bills in a RecyclerView, one row per BillDetails, with the due amount, the due date, an
 * optional note comparing total and remaining amount, and a select toggle. The adapter keeps the
 * list the caller passes in rather than a copy, so rows follow changes to it once the adapter is
 * notified. Tapping the toggle flips the bill's isEnabled flag, redraws that row and reports the
 * bill to the ItemListener. Tapping the row opens the invoice screen for the bill's feesId.
 */
package com.bralenia.adda.payment.bills;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;

import java.util.ArrayList;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both typefaces are built once here and swapped on each row's toggle: the icon font for a
     * selected bill, sans-serif-medium otherwise.
     */
    private final Typeface fontAwesome;
    private final Typeface sansSerif;
    private ItemListener mListener;
    private Context mContext;
    private ArrayList<BillDetails> productList;

    BillListAdapter(Context mContext, ArrayList<BillDetails> productList) {
        this.mContext = mContext;
        this.productList = productList;
        fontAwesome = ResourcesCompat.getFont(mContext, R.font.font_awesome_solid);
        sansSerif = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BillListAdapter.ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.bindView(productList.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return productList == null ? 0 : productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPaymentBillDueDate)
        TextView tvPaymentBillDueDate;
        @BindView(R.id.tvPaymentBillDue)
        TextView tvPaymentBillDue;
        @BindView(R.id.view_invoice_tv)
        TextView viewInvoiceTv;
        @BindView(R.id.note_tv)
        TextView tvNotes;
        @BindView(R.id.ctvSelectBill)
        CheckedTextView ckbPaymentBills;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            SpannableString spannableString = new SpannableString("View Invoice");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            viewInvoiceTv.setText(spannableString);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while a row is being removed or before
                // layout; the click is dropped then instead of reading a wrong index.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                showInvoice(productList.get(position));
            });

            ckbPaymentBills.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                BillDetails billDetails = productList.get(adapterPosition);

                // The flag flips on the shared BillDetails object itself, so the list's owner sees
                // the new selection; notifyItemChanged then reruns bindView to repaint this row
                // before the listener is told.
                billDetails.isEnabled = !billDetails.isEnabled;
                notifyItemChanged(adapterPosition);
                mListener.onItemClick(billDetails);
            });
        }

        void bindView(BillDetails item) {
            tvPaymentBillDue.setText(Utilities.currencyFormat(item.remainingAmount));
            tvPaymentBillDueDate.setText(String.format("Due : %s", Utilities.getFormattedDate(item.billDueDate)));


            // The note shows only when the remaining amount and the total differ as strings,
            // compared ignoring case. For example, total 500 and remaining 200 shows it, while 500
            // and 500 hides it.
            tvNotes.setVisibility(item.billTotal.equalsIgnoreCase(item.remainingAmount) ?
                    View.GONE : View.VISIBLE);

            tvNotes.setText(Html.fromHtml(tvNotes.getContext()
                    .getString(R.string.payment_item_note, Utilities.currencyFormat(item.billTotal),
                            Utilities.currencyFormat(item.remainingAmount))));


            // Both branches set every piece of state, because a recycled row still carries
            // whatever the previous bill left on it.
            if (item.isEnabled) {
                itemView.setSelected(true);
                ckbPaymentBills.setChecked(true);
                ckbPaymentBills.setTypeface(fontAwesome);
                ckbPaymentBills.setText(mContext.getString(R.string.select_check));
            } else {
                itemView.setSelected(false);
                ckbPaymentBills.setChecked(false);
                ckbPaymentBills.setTypeface(sansSerif);
                ckbPaymentBills.setText(mContext.getString(R.string.select_plus));
            }
        }

        void showInvoice(BillDetails details) {
            ShowInvoiceReceiptActivity.start(itemView.getContext(), 1, String.valueOf(details.feesId));
        }
    }

    public interface ItemListener {
        void onItemClick(BillDetails detail);
    }

    public void setItemListener(ItemListener listener) {
        this.mListener = listener;
    }
}
