/*
 * Binds one staff row in a RecyclerView and sends the row's taps to other screens. bindView fills
 * in the name, category, in/out status and photo. It shows the action and status sections only
 * when the stored is_gatekeeper_premium preference equals 1. The click methods take the same Staff
 * the row shows and open the detail screen, a full-screen photo viewer or the gift pass screen.
 * One opens a notification-type dialog whose result changes both the row icon and the staff's
 * notificationStatus.
 */
package com.bralenia.adda.myUnit.staff;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.gift.GiftPassActivity;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class AssignedStaffView extends RecyclerView.ViewHolder {

    @BindView(R.id.staff_image)
    public ImageView imageView;

    @BindView(R.id.gift_pass)
    public LinearLayout giftPassLayout;

    @BindView(R.id.call)
    public LinearLayout callLayout;

    @BindView(R.id.staff_name)
    TextView nameView;

    @BindView(R.id.staff_category)
    TextView categoryView;

    @BindView(R.id.status)
    RadioButton statusOptionView;

    @BindView(R.id.status_label)
    TextView statusLabelView;

    @BindView(R.id.action_view)
    LinearLayout actionView;

    @BindView(R.id.status_view)
    LinearLayout statusView;

    @BindView(R.id.user_notification_type)
    public ImageView imageViewNotificationType;

    /**
     * bindView, the click methods and showOrHideNotificationIcon all read the bound view fields,
     * so binding happens here, before any of them can run.
     */
    public AssignedStaffView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(Staff staff) {
        Context context = itemView.getContext();

        // The preference defaults to -1 when unset, so a missing value hides both sections just
        // like any value other than 1.
        boolean isGatekeeperPremium = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium", -1) == 1;
        actionView.setVisibility(isGatekeeperPremium ? View.VISIBLE : View.GONE);
        statusView.setVisibility(isGatekeeperPremium ? View.VISIBLE : View.GONE);

        nameView.setText(staff.name);
        categoryView.setText(staff.category);
        // Only a staffStatus of exactly 1 checks the radio button and shows the "in" string; 0, 2
        // or any other value shows "out".
        statusOptionView.setChecked(staff.staffStatus == 1);
        statusLabelView.setText(staff.staffStatus == 1 ? R.string.in : R.string.out);
        Utilities.loadImage(context, staff.staffImageUrl, R.drawable.default_picture_icon, imageView, true);
    }

    public void onItemClicked(Staff staff, long unitId) {
        // Opens the detail screen with an empty string and a last argument of 0.
        // UnAssignedStaffView passes 1 in that slot, so that value is the only difference between
        // the two row kinds at this call.
        StaffDetailsActivity.start(itemView.getContext(), "", staff, unitId, 0);
    }

    public void onImageClicked(Staff staff) {
        Context context = itemView.getContext();
        Intent intent = new Intent(context, ImageViewActivityShow.class);
        // The viewer gets a one-element list and position 0, so it opens on this staff member's
        // photo alone.
        ArrayList<ImageInformation> list = new ArrayList<>();
        ImageInformation imageInfo = new ImageInformation();
        imageInfo.setImageUrl(staff.staffImageUrl);
        list.add(imageInfo);
        intent.putExtra("image_list", list);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }

    public void onNotificationImageClicked(Staff staff) {
        // Needs the row's context to be an Activity; any other context makes this cast throw
        // ClassCastException.
        FragmentManager fm = ((Activity) itemView.getContext()).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Putting the transaction on the back stack lets the back button pop it and dismiss the
        // dialog.
        ft.addToBackStack(null);
        DialogFragmentNotificationType dialogFragmentNotificationType = DialogFragmentNotificationType.newInstance(staff);
        dialogFragmentNotificationType.show(ft, "notificationtype");
        // The callback writes the chosen value into the passed Staff object, so later uses of that
        // same object, such as the JSON built in onGiftPassClicked, carry the new
        // notificationStatus.
        dialogFragmentNotificationType.setOnEditNotificationType(new DialogFragmentNotificationType.onEditNotificationType() {
            @Override
            public void onFinishEditDialog(int toggleValue) {
                showOrHideNotificationIcon(toggleValue);
                staff.notificationStatus = toggleValue;
            }
        });
    }

    public void onGiftPassClicked(Staff staff) {
        Context context = itemView.getContext();
        Intent intent = new Intent(context, GiftPassActivity.class);
        // The Staff travels as a Gson JSON string, so the receiving screen has to parse it back
        // with Gson to get the object.
        intent.putExtra(GiftPassActivity.STAFF_DETAIL, new Gson().toJson(staff));
        context.startActivity(intent);
    }

    /**
     * Example: toggleValue 1 sets staff_notification_silent; 3, 0 or any other value sets
     * staff_notification.
     */
    public void showOrHideNotificationIcon(int toggleValue) {
        switch (toggleValue) {
            case 1:
                imageViewNotificationType.setImageResource(R.drawable.staff_notification_silent);
                break;

            case 3:
                imageViewNotificationType.setImageResource(R.drawable.staff_notification);
                break;

            default:
                imageViewNotificationType.setImageResource(R.drawable.staff_notification);
                break;
        }
    }
}
