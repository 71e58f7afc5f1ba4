/*
 * Links the header holder's two view fields to the review_count and add_review views inside the
 * given row view, and clears them again in unbind. Each lookup throws if the view is missing or
 * has the wrong type.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffReviewHeaderView_ViewBinding implements Unbinder {
    private StaffReviewHeaderView target;

    @UiThread
    public StaffReviewHeaderView_ViewBinding(StaffReviewHeaderView target, View source) {
        this.target = target;

        target.reviewCountView = Utils.findRequiredViewAsType(source, R.id.review_count, "field 'reviewCountView'", TextView.class);
        target.addReviewView = Utils.findRequiredViewAsType(source, R.id.add_review, "field 'addReviewView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StaffReviewHeaderView target = this.target;
        // unbind nulls target on its first call, so a second call on the same binding ends here
        // with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reviewCountView = null;
        target.addReviewView = null;
    }
}
