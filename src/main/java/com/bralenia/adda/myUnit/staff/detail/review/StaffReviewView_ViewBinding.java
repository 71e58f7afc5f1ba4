/*
 * Links the review holder's four view fields (image, name, review text, date) to their views in
 * the row view, and clears them in unbind. Each lookup throws if the id is missing or the view has
 * the wrong type, and the error message names the field.
 */
package com.bralenia.adda.myUnit.staff.detail.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffReviewView_ViewBinding implements Unbinder {
    private StaffReviewView target;

    @UiThread
    public StaffReviewView_ViewBinding(StaffReviewView target, View source) {
        this.target = target;

        target.ownerImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'ownerImageView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.reviewView = Utils.findRequiredViewAsType(source, R.id.review, "field 'reviewView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    }

    @Override
    public void unbind() {
        StaffReviewView target = this.target;
        // The target is nulled on the first unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ownerImageView = null;
        target.nameView = null;
        target.reviewView = null;
        target.dateView = null;
    }
}
