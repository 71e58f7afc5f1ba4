/*
 * Feeds a vehicle list into a RecyclerView in which each entry is either a vehicle row or, when
 * its banner flag is set, a help-desk banner row. The view type chosen per position decides which
 * layout and holder are created, and onBindViewHolder then fills that holder from the same list.
 * Vehicle rows raise edit and delete callbacks through listeners that the owner registers after
 * construction. When a listener is absent, tapping the icon shows a snackbar saying the action is
 * disabled.
 */
package com.bralenia.adda.myUnit.vehicle.landing;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.binaryfork.spanny.Spanny;
import com.google.android.material.snackbar.Snackbar;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.myUnit.vehicle.Vehicle;
import com.bralenia.adda.utils.AppUtils;

import java.util.ArrayList;

public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes, set once in the constructor: 0 for vehicle rows and 1 for the banner.
     */
    private int BANNER, ITEM;
    private ArrayList<Vehicle> vehicleArrayList;
    private boolean allowEdit;
    /**
     * Both listeners may stay null. The click handlers read them at click time, so a listener set
     * after the adapter is attached still takes effect.
     */
    private ItemListener mListener;
    private DeleteItemListener delListener;

    public VehicleAdapter(ArrayList<Vehicle> vehicles, boolean allowEdit){
        ITEM=0;
        BANNER=1;
        vehicleArrayList = vehicles;
        this.allowEdit = allowEdit;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so a banner can sit at any position; the list
        // fragment appends it last.
        if(vehicleArrayList.get(position).isHelpDeskBanner()){
            return BANNER;
        }else{
            return ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == BANNER){
            final View vw = layoutInflater.inflate(R.layout.item_my_unit_helpdesk_banner,parent,false);
            return new BannerVH(vw);
        }
        else{
            View view = layoutInflater.inflate(R.layout.holder_vehicle, parent, false);
            return new VehicleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, so any holder that is not a
        // VehicleHolder is bound as a banner.
        if(holder instanceof VehicleHolder){
            ((VehicleHolder) holder).bind(vehicleArrayList.get(position));
        }
        else{
            ((BannerVH) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return vehicleArrayList.size();
    }

    public void setItemListener(ItemListener listener){
        mListener = listener;
    }

    public void setDeleteListener(DeleteItemListener delListener){
        this.delListener = delListener;
    }

    public class VehicleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvVehicleModel)TextView tvVehicleModel;
        @BindView(R.id.tvVehicleNo)TextView tvVehicleNo;
        @BindView(R.id.tvVehicleSlot)TextView tvVehicleSlot;
        @BindView(R.id.tvVehicleSticker)TextView tvVehicleSticker;
        @BindView(R.id.ivVehicleType)ImageView ivVehicleType;
        @BindView(R.id.tvVehicletype)TextView vehicleType;
        @BindView(R.id.vehicleEditIcon)ImageView ivEditIcon;
        @BindView(R.id.vehicleDeleteIcon)ImageView ivDeleteIcon;

        VehicleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners are attached once per holder, not on every bind. They look up the item
            // through getAdapterPosition when clicked, so a recycled holder acts on the vehicle it
            // currently shows.
            ivEditIcon.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or is not yet laid out; returning
                // here avoids indexing the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if(mListener != null) {
                    Vehicle vehicle = vehicleArrayList.get(getAdapterPosition());
                    mListener.onEditVehicleClicked(vehicle);
                }
                else {
                    Snackbar.make(itemView.getRootView(), "Ability to Edit Vehicle Details is disabled by Community Management Admin", Snackbar.LENGTH_LONG).show();
                }
            });
            
            ivDeleteIcon.setOnClickListener(v->{
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if(delListener != null) {
                    Vehicle vehicle = vehicleArrayList.get(this.getAdapterPosition());
                    delListener.onDeleteVehicleClicked(vehicle);
                }
                else{
                    Snackbar.make(itemView.getRootView(), "Ability to  Delete Details is disabled by Association Admin", Snackbar.LENGTH_LONG).show();
                }
            });
        }

        void bind(Vehicle vehicle){
            // One 2-wheeler check picks both the icon and the label. A two-wheeler gets
            // ic_vehicle_two_wheeler and "2 Wheeler"; anything else gets the four-wheeler icon and
            // "4 Wheeler".
            ivVehicleType.setImageResource(vehicle.is2Wheeler() ? R.drawable.ic_vehicle_two_wheeler : R.drawable.ic_vehicle_four_wheeler);
            tvVehicleModel.setText(vehicle.vehicleDesc);
            tvVehicleNo.setText(vehicle.vehicleNumber);
            tvVehicleSlot.setText(vehicle.vehicleSlot);
            tvVehicleSticker.setText(vehicle.vehicleSticker);
            vehicleType.setText(vehicle.is2Wheeler() ? "2 Wheeler" : "4 Wheeler");
            // Only the edit icon follows allowEdit. GONE also removes the icon's space from the
            // row.
            ivEditIcon.setVisibility(allowEdit ? View.VISIBLE : View.GONE);
        }
    }

    public class BannerVH extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_helpdesk_banner) TextView tvHelpDesk;
        @BindView(R.id.fl_helpdesk_banner)FrameLayout llHelpDeskBanner;
        public BannerVH(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // The text is built once per holder: a bold first line, then a second line at 13 with
            // the dip flag set, so its size is density-independent.
            Spanny spanny = new Spanny()
                    .append("Get help from Community Management\n",new StyleSpan(Typeface.BOLD))
                    .append("For any issue/query related to vehicle data",new AbsoluteSizeSpan(13,true));
            tvHelpDesk.setText(spanny);
        }

        void bind(){
            // The click listener is replaced on every bind. It reads the help-desk preference at
            // click time and either opens the new-ticket screen or shows the
            // create_ticket_disabled error.
            llHelpDeskBanner.setOnClickListener(v->{
                if(!PreferenceHelper.getInstance().getBoolean("allow_helpdesk_create_ticket")) {
                    NewHelpDeskTicket.start(v.getContext());
                }else {
                    ViewUtils.showErrorSnackbar(v.getRootView(),AppUtils.getString(R.string.create_ticket_disabled));
                }
            });
        }
    }

    public interface ItemListener{
        void onEditVehicleClicked(Vehicle vehicle);
    };

    public interface DeleteItemListener{
        void onDeleteVehicleClicked(Vehicle vehicle);
    }
}
