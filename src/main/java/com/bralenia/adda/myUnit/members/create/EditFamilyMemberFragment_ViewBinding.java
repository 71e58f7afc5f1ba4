/*
 * Connects an EditFamilyMemberFragment's fields to the views inside a given root view and routes
 * three click events back to that fragment. The constructor looks up every view by resource id,
 * casts it and stores it on the target. It also attaches debounced click listeners to the start
 * date, end date and pick-contact views and keeps those three views. unbind() reverses all of
 * this: it nulls every field and removes those listeners. It may run only once per binding.
 */
package com.bralenia.adda.myUnit.members.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;

public class EditFamilyMemberFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment; unbind() sets it to null, and that null is what makes a second unbind() call
     * throw.
     */
    private EditFamilyMemberFragment target;

    /**
     * The three views that received click listeners, kept so unbind() can remove the listeners
     * without looking the views up again.
     */
    private View startDateClickedView;
    private View endDateClickedView;
    private View pickContactClickedView;

    public EditFamilyMemberFragment_ViewBinding(final EditFamilyMemberFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws IllegalStateException when the id is missing
        // from the root view, putting the quoted description into the message, so a layout without
        // any of these ids fails here rather than later.
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
        target.etMemberNotes = Utils.findRequiredViewAsType(source, R.id.etMemberNotes, "field 'etMemberNotes'", EditText.class);
        View view;
        // A separate find and cast are used because this view is needed twice, once as a typed
        // field and once as the click target that is remembered for unbind().
        view = Utils.findRequiredView(source, R.id.etStartDate, "field 'startDateView' and method 'setStartDateView'");
        target.startDateView = Utils.castView(view, R.id.etStartDate, "field 'startDateView'", EditText.class);
        startDateClickedView = view;
        // DebouncingOnClickListener ignores further clicks until the pending one has been handled,
        // so a quick double tap opens the date handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStartDateView(p0);
            }
        });
        // Both date fields call the same fragment method with the clicked view as its argument;
        // that view is the only thing telling the two callbacks apart.
        view = Utils.findRequiredView(source, R.id.etEndDate, "field 'endDateView' and method 'setStartDateView'");
        target.endDateView = Utils.castView(view, R.id.etEndDate, "field 'endDateView'", EditText.class);
        endDateClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStartDateView(p0);
            }
        });
        target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
        target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
        target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilNotes = Utils.findRequiredViewAsType(source, R.id.tilNotes, "field 'tilNotes'", TextInputLayout.class);
        target.rgUserType = Utils.findRequiredViewAsType(source, R.id.rgUsertype, "field 'rgUserType'", RadioGroup.class);
        target.rdTenant = Utils.findRequiredViewAsType(source, R.id.rdTenant, "field 'rdTenant'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btnPickContact1, "field 'PickcontactButton' and method 'pickFromContact'");
        target.PickcontactButton = Utils.castView(view, R.id.btnPickContact1, "field 'PickcontactButton'", Button.class);
        pickContactClickedView = view;
        // pickFromContact() takes no arguments, so the clicked view is dropped here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFromContact();
            }
        });
        target.rdOwner = Utils.findRequiredViewAsType(source, R.id.rdOwner, "field 'rdOwner'", RadioButton.class);
        target.rentDateLayout = Utils.findRequiredViewAsType(source, R.id.ll_RentalDate, "field 'rentDateLayout'", LinearLayout.class);
        target.editInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'editInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the target to a local and clearing the field before doing any other work means
        // any later call hits the exception below.
        EditFamilyMemberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFirstName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etMobile = null;
        target.etMemberNotes = null;
        target.startDateView = null;
        target.endDateView = null;
        target.countryCodePicker = null;
        target.tilFirstName = null;
        target.tilLastName = null;
        target.tilEmail = null;
        target.tilNotes = null;
        target.rgUserType = null;
        target.rdTenant = null;
        target.PickcontactButton = null;
        target.rdOwner = null;
        target.rentDateLayout = null;
        target.editInfoTv = null;

        // Removing the listeners drops the anonymous classes' references to the fragment.
        startDateClickedView.setOnClickListener(null);
        startDateClickedView = null;
        endDateClickedView.setOnClickListener(null);
        endDateClickedView = null;
        pickContactClickedView.setOnClickListener(null);
        pickContactClickedView = null;
    }
}
