/*
 * Shows vendors in a RecyclerView. Each row has the vendor's name, service, average rating as
 * stars and as text, plus call and email icons that are hidden when that contact detail is absent.
 * Each holder's constructor sets its click listeners once, and they look up the current item
 * through getAdapterPosition at tap time, so a recycled holder always acts on the vendor it now
 * shows. Tapping a row opens the rating screen through VendorRattingStartActivity.start. The email
 * icon opens a chooser for a mailto intent, and the call icon passes the number to
 * PhoneUtils.dial.
 */
package com.bralenia.adda.listadapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.apartmentaddaactivity.VendorRattingStartActivity;
import com.bralenia.adda.pojo.VendorDetail;

import java.util.ArrayList;

public class VendorsListAdapter extends RecyclerView.Adapter<VendorsListAdapter.ViewHolder> {
    private ArrayList<VendorDetail> vendorDetails;

    public VendorsListAdapter(ArrayList<VendorDetail> vendorDetails) {
        this.vendorDetails = vendorDetails;
    }

    @Override
    public int getItemCount() {
        return vendorDetails.size();
    }

    @Override
    public VendorsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vendor, parent, false);
        return new VendorsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VendorsListAdapter.ViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    /**
     * Shared by binding and by the holder's click listeners, so both read the same list at the
     * given index.
     */
    public VendorDetail getItem(int position){
        return vendorDetails.get(position);
    }


    @Override
    public long getItemId(int position) {

        // The vendor id string is parsed as the row id. A non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(getItem(position).getVendorId());
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        View root;
        LinearLayout rlUpper;
        TextView tvVendorName;
        RatingBar rbVendorRating;
        TextView tvRatingCount;
        TextView tvServiceVendor;
        ImageView ivCallIcon;
        ImageView ivMessageIcon;

        /**
         * Listeners are attached here rather than in setData, so each holder gets them only once
         * however often it is rebound.
         */
        ViewHolder(View itemView){
            super(itemView);
            root = itemView;
            rlUpper = (LinearLayout) root.findViewById(R.id.rlUpper);
            tvVendorName = (TextView) root.findViewById(R.id.tvVendorName);
            rbVendorRating = (RatingBar) root.findViewById(R.id.rbVendorRating);
            tvRatingCount = (TextView) root.findViewById(R.id.tv_rating_count);
            tvServiceVendor = (TextView) root.findViewById(R.id.tvServiceVendor);
            ivCallIcon = (ImageView) root.findViewById(R.id.ivCallIcon);
            ivMessageIcon = (ImageView) root.findViewById(R.id.ivMessageIcon);
            root.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the item is being removed or the
                // layout is pending. Returning early avoids calling getItem with -1.
                if(pos == RecyclerView.NO_POSITION) return;
                VendorDetail item = getItem(pos);
               VendorRattingStartActivity.start(v.getContext(), item);
            });
           ivMessageIcon.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                VendorDetail item = getItem(pos);

                // Opens a mailto intent addressed to the vendor with an empty subject and body,
                // wrapped in a chooser with an empty title so the user picks the mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.getVendorEmail()));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                v.getContext().startActivity(Intent.createChooser(emailIntent, ""));
           });
          ivCallIcon.setOnClickListener(v -> {
              int pos = getAdapterPosition();
              if (pos == RecyclerView.NO_POSITION)
                  return;
              VendorDetail item = getItem(pos);
             PhoneUtils.dial(item.getVendorPhone(), v.getContext());
          });
        }

        void setData(VendorDetail vendorDetail){
            tvVendorName.setText(vendorDetail.getVendorName());
            // The average rating string is parsed for the stars and shown as text too. For
            // example, "3.5" sets the bar's rating to 3.5 and displays "3.5".
            rbVendorRating.setRating(Float.parseFloat(vendorDetail.getVendorAverageRating()));
            tvServiceVendor.setText(vendorDetail.getVendorService());
            tvRatingCount.setText(vendorDetail.getVendorAverageRating());
           // The call icon is hidden for an empty phone value or the literal "NA". The email icon
           // is hidden only for an empty address. Both are set either way, so recycled rows do not
           // keep a previous vendor's visibility.
           ivCallIcon.setVisibility(vendorDetail.getVendorPhone().equals("") || vendorDetail.getVendorPhone().equals("NA")  ? View.GONE : View.VISIBLE);
           ivMessageIcon.setVisibility(vendorDetail.getVendorEmail().equals("") ? View.GONE : View.VISIBLE);
        }



    }
}
