/*
 * Renders service orders as list rows and reports taps on them through ItemListener. The adapter
 * reads straight from the ArrayList it is given, so whoever owns that list must notify the adapter
 * after changing it. The colours and the two rounded status backgrounds are built once in the
 * constructor and shared by all rows. bind picks orange for open orders and gray for the others,
 * and styles the ticket number and the creator name inside a single line of text.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder;

import java.util.ArrayList;

import top.defaults.drawabletoolbox.DrawableBuilder;

class ServiceHistoryListAdapter extends RecyclerView.Adapter<ServiceHistoryListAdapter.ServiceViewHolder> {
    /**
     * This is the list object the caller passed in, not a copy, so rows and clicks read its
     * contents at the moment they run.
     */
    private ArrayList<ServiceOrder> serviceList;
    private LayoutInflater inflater;
    private Drawable grayDrawable, orangeDrawable;
    private int gray, deepOrange, textColor;
    private ItemListener mListener;

    ServiceHistoryListAdapter(Context context, ArrayList<ServiceOrder> serviceList, ItemListener listener) {
        this.serviceList = serviceList;
        inflater = LayoutInflater.from(context);
        gray = ContextCompat.getColor(context, R.color.dusty_gray);
        deepOrange = ContextCompat.getColor(context, R.color.deep_orange);
        textColor = ContextCompat.getColor(context, R.color.text_color_primary);
        mListener = listener;

        // A corner radius of 3dp, converted to pixels for this device.
        int borderRadius = (int) ViewUtils.convertDpToPixel(context, 3f);
        // An alpha of 64 out of 255 makes the gray chip fill about a quarter opaque, and 32 makes
        // the orange one about an eighth.
        grayDrawable = new DrawableBuilder().rectangle()
                .solidColor(ColorUtils.setAlphaComponent(gray, 64))
                .cornerRadius(borderRadius).build();
        orangeDrawable = new DrawableBuilder().rectangle()
                .solidColor(ColorUtils.setAlphaComponent(deepOrange, 32))
                .cornerRadius(borderRadius).build();
    }

    @Override
    public ServiceHistoryListAdapter.ServiceViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View photoView = inflater.inflate(R.layout.item_service_history, parent, false);
        return new ServiceViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder viewHolder, int position) {
        viewHolder.bind(serviceList.get(position));
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvServiceName)
        TextView tvServiceName;
        @BindView(R.id.tvTicketNumber)
        TextView tvTicketNumber;
        @BindView(R.id.tvServiceStatus)
        TextView tvServiceStatus;

        ServiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // The position is read at click time and the order is taken from the current list.
                // NO_POSITION, seen while the row is being removed or is not yet laid out, is
                // ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClicked(serviceList.get(position));
                }
            });
        }

        void bind(ServiceOrder order) {
            tvServiceName.setText(order.serviceName);

            // Holders are reused, so both branches set colour and background. Setting only one
            // would leave the previous row's style in place.
            if (order.isOpen) {
                tvServiceStatus.setTextColor(deepOrange);
                tvServiceStatus.setBackground(orangeDrawable);
            } else {
                tvServiceStatus.setTextColor(gray);
                tvServiceStatus.setBackground(grayDrawable);
            }

            tvServiceStatus.setText(order.serviceReqStatus);

            String ticketNumber = order.serviceReqNo;
            String createdBy = order.serviceReqOwnerName;

            String message = String.format("Ticket. Number: %s  |  Created By: %s", ticketNumber, createdBy);
            SpannableString styledMessage = new SpannableString(message);
            // Index 16 is where the ticket number starts, because the prefix Ticket. Number: plus
            // one space is 16 characters long. A ticket AB12 therefore spans 16 to 20.
            styledMessage.setSpan(new TypefaceSpan("sans-serif-medium"), 16,
                    16 + ticketNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledMessage.setSpan(new ForegroundColorSpan(textColor), 16,
                    16 + ticketNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The creator's offset depends on the length of the ticket number, so it is found by
            // searching the message instead of using a fixed index.
            int start = message.indexOf(createdBy);
            styledMessage.setSpan(new TypefaceSpan("sans-serif-medium"), start,
                    start + createdBy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledMessage.setSpan(new ForegroundColorSpan(textColor), start,
                    start + createdBy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTicketNumber.setText(styledMessage);
        }
    }

    interface ItemListener {
        void onItemClicked(ServiceOrder order);
    }
}
