/*
 * Shows one staff review row: the comment text, the owner's name with block and flat number, a
 * reformatted posting date and the owner's photo. Tapping the row switches the review text between
 * a short and a long maximum line count.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;

public class StaffReviewView extends RecyclerView.ViewHolder {

    @BindView(R.id.image) ImageView ownerImageView;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.review) TextView reviewView;
    @BindView(R.id.date) TextView dateView;

    public StaffReviewView(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(StaffReview review) {
        Context context = itemView.getContext();
        reviewView.setText(review.sfeedback_comment);
        // The second placeholder argument joins block and flat number with a hyphen, so block "A"
        // and flat "101" become "A-101".
        nameView.setText(context.getString(R.string.owner_placeholder, review.owner_firstname, review.flat_block + "-" + review.flat_aptno));
        // The stored date is read with the pattern yyyy-MM-dd and written with EEE dd MMM, which
        // gives a short weekday, the day number and a short month name.
        dateView.setText(DateTimeUtil.formatDateTime(review.sfeedback_posted_on, "yyyy-MM-dd", "EEE dd MMM"));
        Utilities.loadImage(context, review.owner_image_name, R.drawable.default_image_icon, ownerImageView, true);

        // Tapping the item toggles between the collapsed and expanded review text
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 3 becomes 100 on tap. Any other value, including whatever the layout
                // set at first, becomes 3.
                reviewView.setMaxLines(reviewView.getMaxLines() == 3 ? 100 : 3);
            }
        });
    }
}
