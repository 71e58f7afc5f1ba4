/*
 * Binds a staff row showing a photo, name, category and review count, and opens the staff detail
 * screen when the row is tapped.
 */
package com.bralenia.adda.myUnit.staff;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;

public class UnAssignedStaffView extends RecyclerView.ViewHolder {

    @BindView(R.id.call)
    public ImageView staffCallView;

    @BindView(R.id.image)
    ImageView staffImageView;

    @BindView(R.id.name)
    TextView staffNameView;

    @BindView(R.id.category)
    TextView categoryView;

    @BindView(R.id.review)
    TextView reviewView;

    public UnAssignedStaffView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(Staff staff) {

        Context context = itemView.getContext();
        Utilities.loadImage(context, staff.staffImageUrl, R.drawable.default_image_icon, staffImageView, true);

        staffNameView.setText(staff.name);
        categoryView.setText(staff.category);
        // review_placeholder is a format string that receives staff.reviews as its single
        // argument; the resource decides how the count reads.
        reviewView.setText(context.getString(R.string.review_placeholder, staff.reviews));
    }

    public void onItemClicked(Staff staff, long unitId) {
        // Passes 1 where AssignedStaffView passes 0 in the last slot of the same call.
        StaffDetailsActivity.start(itemView.getContext(), "", staff, unitId, 1);
    }
}
