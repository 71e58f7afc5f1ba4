/*
 * Shows one service order followed by its notes in a RecyclerView list. The supplied list holds
 * the ServiceOrder at index 0 and a JsonObject for each note after it. getItemViewType picks the
 * row kind by position alone, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item and hands it to that holder's bind. Both holder classes are
 * inner classes and use the adapter's context for colors and relative dates.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder;

import java.util.ArrayList;

import org.threeten.bp.Instant;

class ServiceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in display order; position 0 must be a ServiceOrder and every later position a
     * JsonObject, because the row kind comes from the position.
     */
    private final ArrayList<Object> pageViews;
    private final Context context;
    private final LayoutInflater inflater;

    public ServiceDetailsAdapter(ArrayList<Object> pageViews, Context context) {
        this.pageViews = pageViews;
        this.context = context;
        // Inflater fetched once from the context and reused for every row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return pageViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Any type other than SERVICE_DETAIL gets a note row.
        if(viewType == SERVICE_DETAIL){
            View v = inflater.inflate(R.layout.crow_service_details, parent, false);
            holder = new DetailView(v);
        } else {
            View v = inflater.inflate(R.layout.crow_service_note, parent, false);
            holder = new NoteView(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType: anything but a ServiceOrder at index 0, or a
        // non-JsonObject after it, throws ClassCastException here.
        if(holder instanceof DetailView){
            ((DetailView)holder).bind((ServiceOrder) getItem(position));
        } else if(holder instanceof NoteView){
            ((NoteView)holder).bind((JsonObject)getItem(position));
        }
    }

    public Object getItem(int position){
        return pageViews.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the detail row; with one order and two notes, positions 1 and 2 are
        // note rows.
        if(position == 0){
            return SERVICE_DETAIL;
        } else {
            return SERVICE_NOTE;
        }
    }

    /***
     *
     * Types for Views
     *
     */

    private final int SERVICE_DETAIL = 0;
    private final int SERVICE_NOTE = 1;

    class DetailView extends RecyclerView.ViewHolder {

        @BindView(R.id.tvServiceName) TextView tvServiceName;
        @BindView(R.id.tvTicketNumber) TextView tvTicketNumber;
        @BindView(R.id.tvServiceCategory) TextView tvServiceCategory;
        @BindView(R.id.tvServiceDate) TextView tvServiceDate;
        @BindView(R.id.tvServiceStatus) TextView tvServiceStatus;
        @BindView(R.id.tvVendorName) TextView tvVendorName;
        @BindView(R.id.tvOwnerName) TextView tvOwnerName;
        @BindView(R.id.tvOwnerAddress) TextView tvOwnerAddress;
        @BindView(R.id.tvOwnerEmail) TextView tvOwnerEmail;
        @BindView(R.id.tvOwnerContactNumber) TextView tvOwnerContactNumber;
        @BindView(R.id.trPaymentInfo) TableRow trPaymentInfo;
        @BindView(R.id.tvPaymentStatus) TextView tvPaymentStatus;

        DetailView(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView before bind can use them.
            ButterKnife.bind(this, itemView);
        }

        void bind(ServiceOrder serviceOrder) {

            tvServiceName.setText(serviceOrder.serviceName);
            tvTicketNumber.setText(serviceOrder.serviceReqNo);
            tvServiceDate.setText(serviceOrder.serviceScheduleTime);
            tvServiceStatus.setText(serviceOrder.serviceReqStatus);
            tvOwnerName.setText(serviceOrder.serviceReqOwnerName);

            // Address spans three lines: street, then "city - zipcode", then state.
            String owner_address = serviceOrder.serviceReqShipAddr + "\n" + serviceOrder.serviceReqShipCity + " - " + serviceOrder.serviceReqShipZipcode + "\n" + serviceOrder.serviceReqShipState;

            tvOwnerAddress.setText(owner_address);
            tvOwnerContactNumber.setText(serviceOrder.serviceReqPhone);
            tvOwnerEmail.setText(serviceOrder.serviceReqEmail);
            tvServiceCategory.setText(serviceOrder.serviceCategoryName);
            tvVendorName.setText(serviceOrder.serviceVendorName);

            // Success is tested before pending, so an order reporting both shows as paid. Every
            // branch sets the row's visibility, so a reused holder does not keep the payment row
            // of an earlier order.
            if(serviceOrder.isPaymentSuccessful()) {
                trPaymentInfo.setVisibility(View.VISIBLE);
                // With serviceReqCost 500 this shows "Paid Rs. 500" in the primary color.
                tvPaymentStatus.setText("Paid Rs. " + serviceOrder.serviceReqCost);
                tvPaymentStatus.setTextColor(context.getResources().getColor(R.color.join_adda_primary));
            } else if (serviceOrder.isPaymentPending()) {
                trPaymentInfo.setVisibility(View.VISIBLE);
                tvPaymentStatus.setText("Pending Rs. " + serviceOrder.serviceReqCost);
                tvPaymentStatus.setTextColor(context.getResources().getColor(R.color.adda_theme_orange_color));
            } else {
                trPaymentInfo.setVisibility(View.GONE);
            }
        }

    }

    class NoteView extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNote) TextView tvNote;
        @BindView(R.id.tvNoteName) TextView tvNoteName;
        @BindView(R.id.tvNoteDate) TextView tvNoteDate;

        NoteView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(JsonObject jsonObject) {

            // Both "name" and "service_notes" are read without a has check; Gson's get returns
            // null for a missing key, and the call on it throws.
            tvNoteName.setText(jsonObject.get("name").getAsString());
            // The note is parsed as HTML, so markup in it is rendered and not shown literally.
            tvNote.setText(Html.fromHtml(jsonObject.get("service_notes").getAsString()));

            Instant instant;

            // Without a "service_notes_date_utc" key the relative date is computed from the
            // current moment.
            if(jsonObject.has("service_notes_date_utc"))
                instant = DateTimeUtil.parseUtcInstant(jsonObject.get("service_notes_date_utc").getAsString());
            else
                instant = Instant.now();

            // The instant is passed as epoch milliseconds, along with the context, to DateTimeUtil
            // to get the relative text.
            tvNoteDate.setText(DateTimeUtil.getRelativeTime(instant.toEpochMilli(), context));
        }

    }

}
