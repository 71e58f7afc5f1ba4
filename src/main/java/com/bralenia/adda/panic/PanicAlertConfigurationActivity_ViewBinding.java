/*
 * Links PanicAlertConfigurationActivity's fields to the views of its layout and wires six
 * clickable views to the activity's handler methods. The constructor finds each view by resource
 * id and casts it to the field's type. For the clickable views it also keeps the view in a private
 * field and sets a debouncing listener. unbind() reverses all of this by clearing the activity's
 * thirteen view fields, removing the six listeners and dropping the kept views, and it may run
 * only once per binding.
 */
package com.bralenia.adda.panic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

/**
 * Binds PanicAlertConfigurationActivity's views by id and routes the clicks of its @OnClick methods
 * (written by hand from the class's annotations, as ButterKnife's processor would).
 */
public class PanicAlertConfigurationActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); a null value is how a second unbind() is
     * detected.
     */
    private PanicAlertConfigurationActivity target;
    /**
     * Each view_* field keeps a clickable view so unbind() can still remove its listener after the
     * activity's own field is cleared.
     */
    private View view_ll_not_verified;
    private View view_iv_edit_neighbour1;
    private View view_iv_edit_neighbour2;
    private View view_iv_edit_contact1;
    private View view_iv_edit_contact2;
    private View view_btnEditPhone;

    /**
     * Uses the window's decor view as the root, so each id is searched in the whole activity
     * layout.
     */
    public PanicAlertConfigurationActivity_ViewBinding(PanicAlertConfigurationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PanicAlertConfigurationActivity_ViewBinding(final PanicAlertConfigurationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the quoted text names the field and method
        // for that error.
        view = Utils.findRequiredView(source, R.id.ll_not_verified, "field 'viewVerifyNOW' and method 'verifyMobile'");
        // castView checks that the found view is a LinearLayout before assigning it, so a layout
        // using another type fails here rather than at first use.
        target.viewVerifyNOW = Utils.castView(view, R.id.ll_not_verified, "field 'viewVerifyNOW'", LinearLayout.class);
        view_ll_not_verified = view;
        // The debouncing listener ignores clicks that follow too closely on a handled one, so a
        // quick double tap reaches verifyMobile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // verifyMobile and editButtonClick receive the clicked view; the four edit-icon
                // handlers take no argument.
                target.verifyMobile(p0);
            }
        });
        // Views without a handler are found and cast in one call and get no view_* field, since
        // unbind() has no listener to remove from them.
        target.viewVerified = Utils.findRequiredViewAsType(source, R.id.ll_verified, "field 'viewVerified'", ConstraintLayout.class);
        target.tvPhoneNumberNotVerified = Utils.findRequiredViewAsType(source, R.id.tv_phone_no_not_verified, "field 'tvPhoneNumberNotVerified'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNumber'", TextView.class);
        target.tvNeighbour1 = Utils.findRequiredViewAsType(source, R.id.tv_neighour1, "field 'tvNeighbour1'", TextView.class);
        target.tvNeighbour2 = Utils.findRequiredViewAsType(source, R.id.tv_neighour2, "field 'tvNeighbour2'", TextView.class);
        target.tvContact1 = Utils.findRequiredViewAsType(source, R.id.tv_contact1, "field 'tvContact1'", TextView.class);
        target.tvContact2 = Utils.findRequiredViewAsType(source, R.id.tv_contact2, "field 'tvContact2'", TextView.class);
        // Each edit icon follows the same steps: find it, cast it to ImageView, keep the view,
        // then attach a listener that calls that icon's own handler.
        view = Utils.findRequiredView(source, R.id.iv_edit_neighbour1, "field 'ivEditNeighbour1' and method 'onEditNeighbour1Click'");
        target.ivEditNeighbour1 = Utils.castView(view, R.id.iv_edit_neighbour1, "field 'ivEditNeighbour1'", ImageView.class);
        view_iv_edit_neighbour1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditNeighbour1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_neighbour2, "field 'ivEditNeighbour2' and method 'onEditNeighbour2Click'");
        target.ivEditNeighbour2 = Utils.castView(view, R.id.iv_edit_neighbour2, "field 'ivEditNeighbour2'", ImageView.class);
        view_iv_edit_neighbour2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditNeighbour2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_contact1, "field 'ivEditContact1' and method 'onEditContact1Click'");
        target.ivEditContact1 = Utils.castView(view, R.id.iv_edit_contact1, "field 'ivEditContact1'", ImageView.class);
        view_iv_edit_contact1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditContact1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_contact2, "field 'ivEditContact2' and method 'onEditContact2Click'");
        target.ivEditContact2 = Utils.castView(view, R.id.iv_edit_contact2, "field 'ivEditContact2'", ImageView.class);
        view_iv_edit_contact2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditContact2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEditPhone, "field 'btnEditPhone' and method 'editButtonClick'");
        target.btnEditPhone = Utils.castView(view, R.id.btnEditPhone, "field 'btnEditPhone'", ImageView.class);
        view_btnEditPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so a second call sees null and throws
        // instead of touching views that were already cleared.
        PanicAlertConfigurationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so that it holds no view references after unbind.
        target.viewVerifyNOW = null;
        target.viewVerified = null;
        target.tvPhoneNumberNotVerified = null;
        target.tvPhoneNumber = null;
        target.tvNeighbour1 = null;
        target.tvNeighbour2 = null;
        target.tvContact1 = null;
        target.tvContact2 = null;
        target.ivEditNeighbour1 = null;
        target.ivEditNeighbour2 = null;
        target.ivEditContact1 = null;
        target.ivEditContact2 = null;
        target.btnEditPhone = null;

        // Each listener's anonymous class holds the target, so removing the listener before
        // dropping the view stops the view from referencing the activity.
        view_ll_not_verified.setOnClickListener(null);
        view_ll_not_verified = null;
        view_iv_edit_neighbour1.setOnClickListener(null);
        view_iv_edit_neighbour1 = null;
        view_iv_edit_neighbour2.setOnClickListener(null);
        view_iv_edit_neighbour2 = null;
        view_iv_edit_contact1.setOnClickListener(null);
        view_iv_edit_contact1 = null;
        view_iv_edit_contact2.setOnClickListener(null);
        view_iv_edit_contact2 = null;
        view_btnEditPhone.setOnClickListener(null);
        view_btnEditPhone = null;
    }
}
