/*
 * Shows service vendors in a RecyclerView, where each item's type field picks between a vendor row
 * and a footer row. getItemViewType reads that field, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the holder. Vendor rows show the name and service, plus
 * comments, email and call icons only when the vendor has them. The footer opens the vendor
 * search. The list is kept as passed in, so its owner edits it and then calls
 * notifyDataSetChanged.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.pojo.ADDAServiceVendor;

import java.util.ArrayList;

class ADDAServiceVendorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in, not copied; counts, types and binds read it at call time.
     */
    private ArrayList<ADDAServiceVendor> vendorArrayList;
    private Context context;
    private LayoutInflater inflater;

    ADDAServiceVendorAdapter(Context context, ArrayList<ADDAServiceVendor> vendorArrayList) {
        this.vendorArrayList = vendorArrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the vendor row layout; any other value, such as the 1 the fragment sets on
        // its footer item, gets the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.crow_adda_service_vendor, parent, false);
            return new VendorViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.lv_footer_buzzar_list, parent, false);
            return new VendorFooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ADDAServiceVendor addaServiceVendor = vendorArrayList.get(position);
        if (holder instanceof VendorViewHolder) {
            VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
            // Both branches set visibility because holders are reused: a holder that hid its
            // comments for one vendor must show them for the next. Trimming makes a comment of
            // only spaces count as empty.
            if(addaServiceVendor.vendorComments.trim().equals("")) {
                vendorViewHolder.tvVendorComment.setVisibility(View.GONE);
            } else {
                vendorViewHolder.tvVendorComment.setVisibility(View.VISIBLE);
                vendorViewHolder.tvVendorComment.setText(addaServiceVendor.vendorComments);
            }

            // Email and phone are compared untrimmed, unlike the comments, so a value of only
            // spaces still shows its icon.
            if(!addaServiceVendor.vendorEmail.equals("")) {
                ((VendorViewHolder) holder).ivMessageIcon.setVisibility(View.VISIBLE);
                vendorViewHolder.ivMessageIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this position's vendor, and a rebind replaces it,
                        // so a tap acts on the vendor last bound. The subject is "Regarding " plus
                        // the service, and the body is empty.
                        Utilities.email(new String[]{addaServiceVendor.vendorEmail},"Regarding " + addaServiceVendor.vendorService, "", context);
                    }
                });
            } else {
                vendorViewHolder.ivMessageIcon.setVisibility(View.GONE);
            }

            if (addaServiceVendor.vendorPhone.equals("")) {
                vendorViewHolder.ivCallIcon.setVisibility(View.GONE);
            } else {
                vendorViewHolder.ivCallIcon.setVisibility(View.VISIBLE);
                vendorViewHolder.ivCallIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.dial(addaServiceVendor.vendorPhone, context);
                    }
                });
            }
            vendorViewHolder.tvVendorName.setText(addaServiceVendor.vendorName);
            vendorViewHolder.tvVendorServiceName.setText(addaServiceVendor.vendorService);
        } else {
            ((VendorFooterViewHolder) holder).pbFooter.setVisibility(View.GONE);
            ((VendorFooterViewHolder) holder).tvFooter.setText("Search more vendors");
            ((VendorFooterViewHolder) holder).tvFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the footer text opens SearchActivity with the extra Search set to
                    // Vendors.
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("Search", "Vendors");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type picks the view type, so the footer needs no position check: three
        // vendors plus a footer give 0, 0, 0, 1.
        return vendorArrayList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return vendorArrayList.size();
    }

    class VendorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvVendorService)
        TextView tvVendorServiceName;
        @BindView(R.id.tvServiceVendorName)
        TextView tvVendorName;
        @BindView(R.id.tvVendorComments)
        TextView tvVendorComment;
        @BindView(R.id.ivCallIcon)
        ImageView ivCallIcon;
        @BindView(R.id.ivMessageIcon)
        ImageView ivMessageIcon;

        VendorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class VendorFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pbFooterProgress)
        ProgressBar pbFooter;
        @BindView(R.id.tvFooterTextView)
        TextView tvFooter;

        VendorFooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
