/*
 * RecyclerView adapter for a mixed ItemData list. StaffHeader and StaffFooter markers from
 * MyStaffListFragment become header and footer rows; every other entry is cast to Staff. Only
 * staff rows are bound with data. Their clicks look the entry up again at click time and pass it
 * to the StaffInteractionListener, so a listener must be set before such a click. Header and
 * footer clicks open StaffCategoryActivity for the current flatId. A premium flag in
 * PreferenceHelper decides whether the call, gift-pass, notification and status views show.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;

/**
 * Adapter for staff list in My Staff
 */

public class MyStaffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The caller's list is stored, not copied. Every entry that is not a header or footer must be
     * a Staff, because bind and the click handlers cast it.
     */
    private ArrayList<ItemData> staffArrayList;
    private ArrayList<Staff> originalStaffList;
    private StaffInteractionListener mListener;
    /**
     * The view-type codes only need to be distinct. onCreateViewHolder falls through to the header
     * layout for any code other than list or footer.
     */
    private static final int MY_STAFF_FOOTER = 1;
    private static final int MY_STAFF_LIST = 2;
    private static final int MY_STAFF_HEADER = 3;
    /**
     * The click handlers read this field when the click happens, so a setFlatId call affects the
     * next click without rebinding.
     */
    private long flatId;

    MyStaffAdapter(ArrayList<ItemData> staffList, long flatId) {
        this.staffArrayList = staffList;
        this.flatId = flatId;
    }

    void setFlatId(long flatId) {
        this.flatId = flatId;
    }

    void setStaffInteractionListener(StaffInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For example, a StaffHeader entry gets type 3 from getItemViewType, matches neither test,
        // and is inflated with the header layout.
        if (viewType == MY_STAFF_LIST) {
            View itemView = inflater.inflate(R.layout.item_assigned_helpers, parent, false);
            return new AssignedStaffView(itemView);
        } else if (viewType == MY_STAFF_FOOTER) {
            View itemView = inflater.inflate(R.layout.item_mystaff_card, parent, false);
            return new MyStaffFooterVH(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_mystaff_header, parent, false);
            return  new MyStaffHeaderVH(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewType) {
        // Header and footer holders have no data to bind, so they are skipped.
        if (holder instanceof AssignedStaffView) {
            Staff staff = (Staff) staffArrayList.get(viewType);
            ((AssignedStaffView)holder).bindView(staff);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemData data = staffArrayList.get(position);
        // Header and footer are checked first; anything else, including an entry of an unexpected
        // type, is reported as a staff row.
        if (data instanceof MyStaffListFragment.StaffHeader) {
            return MY_STAFF_HEADER;
        } else if (data instanceof MyStaffListFragment.StaffFooter) {
            return MY_STAFF_FOOTER;
        }
        return MY_STAFF_LIST;
    }

    @Override
    public int getItemCount() {
        return staffArrayList.size();
    }

    class AssignedStaffView extends RecyclerView.ViewHolder {

        @BindView(R.id.staff_image)
        public RoundedImageView imageView;
        @BindView(R.id.tv_gift_pass)
        public TextView tvGiftPass;
        @BindView(R.id.tv_call)
        public TextView tvCall;
        @BindView(R.id.tv_notification)
        public TextView tvNotification;
        @BindView(R.id.staff_name)
        TextView nameView;
        @BindView(R.id.staff_category)
        TextView categoryView;
        @BindView(R.id.status_label_in)
        TextView tvStatusViewIn;
        @BindView(R.id.status_label_out)
        TextView tvStatusViewOut;

        @BindView(R.id.hor_line)
        public View horLine;

        AssignedStaffView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindView(Staff staff) {
            Context context = itemView.getContext();
            // The default is -1 when the preference is missing. Only a stored value of 1 shows the
            // extra views; 0, -1 or any other value hides them all.
            int isPremiumUser = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium",-1);
            boolean isShow=(isPremiumUser==1);
            if(isShow){
                tvCall.setVisibility(View.VISIBLE);
                tvGiftPass.setVisibility(View.VISIBLE);
                tvNotification.setVisibility(View.VISIBLE);
                horLine.setVisibility(View.VISIBLE);
                // staffStatus 1 shows the "in" label. Any other value, including 0, shows the
                // "out" label. The two labels are never shown together.
                if(staff.staffStatus==1){
                    tvStatusViewOut.setVisibility(View.GONE);
                    tvStatusViewIn.setVisibility(View.VISIBLE);
                }
                else {
                    tvStatusViewOut.setVisibility(View.VISIBLE);
                    tvStatusViewIn.setVisibility(View.GONE);
                }
            }
            else{
                tvCall.setVisibility(View.GONE);
                tvGiftPass.setVisibility(View.GONE);
                tvNotification.setVisibility(View.GONE);
                tvStatusViewIn.setVisibility(View.GONE);
                tvStatusViewOut.setVisibility(View.GONE);
                horLine.setVisibility(View.GONE);
            }

            // These listeners are set again on every bind, each replacing the previous one. They
            // read the entry by its current adapter position, not the staff passed in, so a row
            // that has moved reports its current entry. Clicks made while the holder has no
            // position are ignored.
            tvNotification.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Staff staffDetails = (Staff) staffArrayList.get(getAdapterPosition());
                    // The position is passed along with the staff entry.
                    mListener.onNotificationImageClicked(staffDetails, getAdapterPosition());
                }
            });
            imageView.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Staff staffDetails = (Staff) staffArrayList.get(getAdapterPosition());
                    mListener.onImageClicked(staffDetails);
                }
            });

            tvGiftPass.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Staff staffDetails = (Staff) staffArrayList.get(getAdapterPosition());
                    mListener.onGiftPassClicked(staffDetails);
                    // The analytics event is sent only after the listener has handled the click.
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("gift_pass_clicked");
                }
            });

            tvCall.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Staff staffDetails = (Staff) staffArrayList.get(getAdapterPosition());
                    // Only the mobile number reaches the listener, not the whole staff entry.
                    mListener.onCallClicked(staffDetails.staffMobile);
                }
            });

            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Staff staffDetails = (Staff) staffArrayList.get(getAdapterPosition());
                    // flatId is read at click time, so it reflects the latest setFlatId.
                    mListener.onItemClicked(staffDetails,flatId);
                }
            });

            nameView.setText(staff.name);
            categoryView.setText(staff.category);
            Utilities.loadImage(context, staff.staffImageUrl, R.drawable.ic_visitor_default, imageView,true);
            showOrHideNotificationIcon(staff.notificationStatus);
        }

        /**
         * Statuses 2 and 3 both get the violet icon. Every other value, such as 0 or 1, gets the
         * silent icon.
         */
        void showOrHideNotificationIcon(int notificationStatus) {
            if (notificationStatus == 2) {
                tvNotification.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notification_violet, 0, 0);
            } else if (notificationStatus == 3) {
                tvNotification.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notification_violet, 0, 0);
            } else {
                tvNotification.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.staff_notification_silent, 0, 0);
            }
        }
    }

    /**
     * Receives the staff-row clicks; each method gets the entry found at the clicked position.
     */
    interface StaffInteractionListener {
        void onItemClicked(Staff visitor,long selectedFlatId);
        void onCallClicked(String phone);
        void onNotificationImageClicked(Staff staffDetails, int position);
        void onImageClicked(Staff staffDetails);
        void onGiftPassClicked(Staff staffDetails);
    }

    /**
     * Footer row holder; its only view is the button that opens StaffCategoryActivity.
     */
    class MyStaffFooterVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_adda_exp_vis)
        public Button btnAddaExpVis;

        public MyStaffFooterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once in the constructor because the footer has nothing to
            // rebind. It reads flatId at click time.
            btnAddaExpVis.setOnClickListener(view ->{
                StaffCategoryActivity.start(view.getContext(), flatId);
            });
        }
    }

    class MyStaffHeaderVH extends RecyclerView.ViewHolder {
        public MyStaffHeaderVH(View itemView) {
            super(itemView);
            // The whole header row is clickable and opens the same category screen as the footer
            // button.
            itemView.setOnClickListener(view -> {
                StaffCategoryActivity.start(view.getContext(), flatId);
            });
        }
    }
}
