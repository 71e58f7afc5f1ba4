/*
 * Lists staff rows in a RecyclerView, with a keyword filter over name and category, a dial button,
 * and a tap that opens staff details for a result. originalStaffList keeps the full list as given,
 * while staffArrayList is what is shown; update swaps the shown list between the full one and a
 * filtered copy from search. Every row uses the same holder type, which fills its views from a
 * Staff, and the click handlers look the item up again when tapped.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List currently shown and indexed by position; it starts as the same reference as
     * originalStaffList and is replaced, not edited, by update.
     */
    private ArrayList<Staff> staffArrayList;
    /**
     * Full list that the filter searches; update never changes it.
     */
    private ArrayList<Staff> originalStaffList;
    private long flatId;
    private Activity activity;

    public StaffAdapter(Activity activity, ArrayList<Staff> staffArrayList, long flatId) {
        this.activity = activity;
        this.staffArrayList = staffArrayList;
        this.originalStaffList = staffArrayList;
        this.flatId = flatId;
    }

    /**
     * An empty or null keyword restores the full list, any other keyword shows the search results,
     * and nothing happens while the full list is null or empty. Example: keyword "Dri" shows
     * entries whose name or category contains "dri" in any case, such as the category Driver.
     */
    public void update(String keyword) {
        if (originalStaffList == null || originalStaffList.isEmpty()) {
            return;
        }
        ArrayList<Staff> staffArrayList;
        if (TextUtils.isEmpty(keyword)) {
            staffArrayList = originalStaffList;
        } else if (keyword.length() > 0) {
            staffArrayList = search(keyword);
        } else {
            staffArrayList = null;
        }
        if (staffArrayList != null) {
            this.staffArrayList = staffArrayList;
            notifyDataSetChanged();
        }
    }

    private ArrayList<Staff> search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Builds a new list, so filtering never removes items from originalStaffList.
            ArrayList<Staff> devices = new ArrayList<>();

            for (Staff staff : originalStaffList) {
                // Both sides are lower-cased, so the match on name or category ignores case.
                if (staff.name.toLowerCase().contains(keyword.toLowerCase()) ||
                        staff.category.toLowerCase().contains(keyword.toLowerCase())) {
                    devices.add(staff);
                }
            }

            return devices;
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is not consulted and every row inflates the
        // unassigned-helper layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unassigned_helpers,
                parent, false);
        return new UnAssignedStaffView(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Staff staff = staffArrayList.get(position);

        if (holder instanceof UnAssignedStaffView) {
            final UnAssignedStaffView thisHolder = (UnAssignedStaffView) holder;
            thisHolder.bindView(staff);
            // The listeners look the item up again through getAdapterPosition when tapped, because
            // the position bound here can be out of date after update swaps lists; NO_POSITION
            // means the row is being removed, and the click is ignored.
            thisHolder.staffCallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Staff staff = staffArrayList.get(holder.getAdapterPosition());
                        PhoneUtils.dial(staff.staffMobile, v.getContext());
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Staff staff = staffArrayList.get(holder.getAdapterPosition());
                        thisHolder.onItemClicked(staff, flatId);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return staffArrayList.size();
    }

    class UnAssignedStaffView extends RecyclerView.ViewHolder {

        @BindView(R.id.call)
        public ImageView staffCallView;

        @BindView(R.id.image)
        ImageView staffImageView;

        @BindView(R.id.name)
        TextView staffNameView;

        @BindView(R.id.tv_houses)
        TextView tvHouses;

        @BindView(R.id.category)
        TextView categoryView;

        @BindView(R.id.review)
        TextView reviewView;

        @BindView(R.id.status_label_in)
        TextView tvStatusViewIn;

        @BindView(R.id.status_label_out)
        TextView tvStatusViewOut;

        UnAssignedStaffView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(Staff staff) {
            Context context = itemView.getContext();
            Utilities.loadImage(context, staff.staffImageUrl, R.drawable.ic_visitor_default, staffImageView, true);
            staffNameView.setText(staff.name);
            // Formats the category line with a single space as the first argument and the
            // category, after a leading space, as the second.
            String unitWithDate = context.getString(R.string.unit_with_date_text, " ", " " + staff.category);
            categoryView.setText(unitWithDate);
            reviewView.setText(context.getString(R.string.review_placeholder, staff.reviews));
            tvHouses.setText(staff.staffVisitsMessage);
            // Status 1 shows the in label and any other value shows the out label, so exactly one
            // of the two is visible.
            if(staff.staffStatus == 1){
                tvStatusViewOut.setVisibility(View.GONE);
                tvStatusViewIn.setVisibility(View.VISIBLE);
            }else{
                tvStatusViewOut.setVisibility(View.VISIBLE);
                tvStatusViewIn.setVisibility(View.GONE);
            }
        }

        /**
         * Opens details through the adapter's activity with request code 1, so the result returns
         * to that activity's onActivityResult.
         */
        void onItemClicked(final Staff staff, final long flatId) {
            StaffDetailsActivity.startForResult(activity, staff, flatId, 1);
        }

    }
}
