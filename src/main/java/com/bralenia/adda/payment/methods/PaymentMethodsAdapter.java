/*
 * Renders the payment screen list as one summary row followed by one row per payment option. Row 0
 * is the summary, so getItem shifts every option position by one, and the item count is the list
 * size plus one. The fragment owns the options list this adapter reads. It sets the bill amount,
 * convenience flag and message through setAmount, and supplies the click listener and the "Why?"
 * link span.
 */
package com.bralenia.adda.payment.methods;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.utils.NumberUtils;

import java.util.List;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the message frame stays hidden until setAmount supplies text.
     */
    private String displayMessage = "";

    private List<PaymentOption> items;
    private ItemListener mListener;

    private double billAmount;
    private boolean showConvenience;
    private ClickableSpan convenienceClickableSpan;

    PaymentMethodsAdapter(List<PaymentOption> items) {
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is itself a layout id, so it can be inflated directly. Only the summary
        // layout gets a SummaryVH; both option layouts share OptionVH.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(viewType, viewGroup, false);
        if (viewType == R.layout.item_pay_summary) {
            return new SummaryVH(view);
        }
        return new OptionVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof OptionVH) {
            OptionVH optionVH = (OptionVH) viewHolder;
            optionVH.bindView(getItem(position));
        }
        else if (viewHolder instanceof SummaryVH) {
            ((SummaryVH) viewHolder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the summary row at position 0, so with no options the list shows only
        // the summary.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return R.layout.item_pay_summary;

        // Only the string "1" selects the recommended layout; null or any other value falls back
        // to the plain option layout.
        if ("1".equals(getItem(position).recommended))
            return R.layout.item_pay_option_recommended;
        else
            return R.layout.item_pay_option;
    }

    class OptionVH extends RecyclerView.ViewHolder {
        @BindView(R.id.option_tv)
        TextView optionNameTv;
        @BindView(R.id.info_tv)
        TextView infoTv;

        OptionVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // getAdapterPosition gives -1 when the row is no longer in the adapter, and 0 is
                // the summary, so neither may reach getItem.
                if (position <= 0)
                    return;
                mListener.onItemClick(getItem(position));
            });
        }

        void bindView(PaymentOption option) {
            optionNameTv.setText(option.optionName);
            if (option.subOptions != null && !option.subOptions.isEmpty()) {
                // Options with sub-options show a bank prompt instead of their comment, because
                // the fragment opens a bank picker for them.
                infoTv.setText("--- Please Select Your Bank ---");
            }
            else {
                infoTv.setText(option.comment);
            }
        }
    }

    class SummaryVH extends RecyclerView.ViewHolder {
        @BindView(R.id.amount_tv)
        TextView amountTv;
        @BindView(R.id.convenience_tv)
        TextView convenienceTv;
        @BindView(R.id.message_fl)
        FrameLayout messageFl;
        @BindView(R.id.message_tv)
        TextView messageTV;

        SummaryVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod lets the ClickableSpan in this text receive taps.
            convenienceTv.setMovementMethod(new LinkMovementMethod());

            String text = "Exclusive of Convenience Charges.\nPayment through below methods, attract a Convenience Charge. Why?";
            Spannable span = new SpannableString(text);
            // The span covers the last four characters, the word "Why?". It uses whatever span is
            // set when this holder is created, so setConvenienceClickableSpan must be called
            // before the summary row is built.
            span.setSpan(convenienceClickableSpan, span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            convenienceTv.setText(span);
        }

        void bindView() {
            amountTv.setText(NumberUtils.formatCurrencyValue(billAmount));
            convenienceTv.setVisibility(showConvenience ? View.VISIBLE : View.GONE);

            if (displayMessage != null && !displayMessage.isEmpty()) {
                messageFl.setVisibility(View.VISIBLE);
                messageTV.setText(displayMessage);
            }
            else {
                messageFl.setVisibility(View.GONE);
            }
        }
    }

    private PaymentOption getItem(int position) {
        // Position 0 has no option and yields null. Option n is items[n - 1]; for example,
        // position 3 reads items.get(2).
        if (position == 0) return null;
        return items.get(position - 1);
    }

    void setListener(ItemListener mListener) {
        this.mListener = mListener;
    }

    void setConvenienceClickableSpan(ClickableSpan convenienceClickableSpan) {
        this.convenienceClickableSpan = convenienceClickableSpan;
    }

    void setAmount(double amount, boolean showConvenience, String displayMessage) {
        this.billAmount = amount;
        this.showConvenience = showConvenience;
        this.displayMessage = displayMessage;
        // Rebinds all rows so the summary row shows the new values.
        notifyDataSetChanged();
    }

    public interface ItemListener {
        void onItemClick (PaymentOption option);
    }
}
