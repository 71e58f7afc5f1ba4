/*
 * Generated ButterKnife binder for the booking fragment. The constructor looks up each bound view
 * in the inflated layout and assigns it into the fragment's package-visible fields, and unbind
 * sets those fields back to null. Every lookup is required, so a view that is missing from the
 * layout or has another type makes binding fail, and the quoted field name appears in the message.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.PickerTextView;
import com.bralenia.adda.CustomWidgets.TimePickerTextView;
import com.bralenia.adda.R;

public class BookFacilityFragmentNew_ViewBinding implements Unbinder {
    private BookFacilityFragmentNew target;

    /**
     * Each id maps to exactly one field, and the expected class is checked before the view is
     * assigned, so the order of lookups does not matter.
     */
    public BookFacilityFragmentNew_ViewBinding(BookFacilityFragmentNew target, View source) {
        this.target = target;

        target.flatLayout = Utils.findRequiredViewAsType(source, R.id.flat_spinner_layout, "field 'flatLayout'", ViewGroup.class);
        target.flatSpinner = Utils.findRequiredViewAsType(source, R.id.flat_spinner, "field 'flatSpinner'", Spinner.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_msg_tv, "field 'infoTv'", TextView.class);
        target.pickDateTv1 = Utils.findRequiredViewAsType(source, R.id.pick_date_tv1, "field 'pickDateTv1'", PickerTextView.class);
        target.pickDateTv2 = Utils.findRequiredViewAsType(source, R.id.pick_date_tv2, "field 'pickDateTv2'", PickerTextView.class);
        target.fromTimeTv = Utils.findRequiredViewAsType(source, R.id.from_time_tv, "field 'fromTimeTv'", TimePickerTextView.class);
        target.toTimeTv = Utils.findRequiredViewAsType(source, R.id.to_time_tv, "field 'toTimeTv'", TimePickerTextView.class);
        target.timingGroup = Utils.findRequiredViewAsType(source, R.id.timing_group, "field 'timingGroup'", Group.class);
        target.slotsSpinner = Utils.findRequiredViewAsType(source, R.id.slots_spinner, "field 'slotsSpinner'", Spinner.class);
        target.tatkalTv = Utils.findRequiredViewAsType(source, R.id.tatkal_text_tv, "field 'tatkalTv'", TextView.class);
        target.notesEt = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'notesEt'", EditText.class);
        target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
        target.instructionsLayout = Utils.findRequiredViewAsType(source, R.id.instructions_ll, "field 'instructionsLayout'", LinearLayout.class);
        target.instructionsTv = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'instructionsTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind throws instead of repeating the work.
        BookFacilityFragmentNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field is null, so fragment code that reaches a view after
        // unbinding throws NullPointerException.
        target.flatLayout = null;
        target.flatSpinner = null;
        target.infoTv = null;
        target.pickDateTv1 = null;
        target.pickDateTv2 = null;
        target.fromTimeTv = null;
        target.toTimeTv = null;
        target.timingGroup = null;
        target.slotsSpinner = null;
        target.tatkalTv = null;
        target.notesEt = null;
        target.rateTv = null;
        target.instructionsLayout = null;
        target.instructionsTv = null;
    }
}
