/*
 * Shows the header row of a staff review list, with the review count as formatted text and a way
 * to open the review dialog for a staff member. The ButterKnife bind in the constructor has to run
 * before bindView, because the view fields are null until then.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.dialog.staff.StaffReviewDialog;
import com.bralenia.adda.myUnit.staff.detail.StaffDetails;

public class StaffReviewHeaderView extends RecyclerView.ViewHolder {

    @BindView(R.id.review_count) TextView reviewCountView;
    /**
     * Public so that code outside this holder can attach a click listener to the add-review area.
     */
    @BindView(R.id.add_review) public LinearLayout addReviewView;

    public StaffReviewHeaderView(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(StaffReviewHeader header) {
        // header.count fills the placeholder in R.string.review_placeholder.
        reviewCountView.setText(itemView.getContext().getString(R.string.review_placeholder, header.count));
    }

    public void onAddClicked(StaffDetails staffDetails) {
        new StaffReviewDialog(itemView.getContext()).setStaff(staffDetails).build().show();
    }
}
