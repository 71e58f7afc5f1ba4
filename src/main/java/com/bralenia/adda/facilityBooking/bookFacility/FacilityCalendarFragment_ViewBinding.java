/*
 * Connects the calendar dialog's annotated fields to the title, calendar, subtitle, info and list
 * views in its layout, looking each one up by id. It also sends clicks on the done button to
 * onOkayClick. unbind sets those fields to null and removes the listener, and a second call
 * throws.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.R;

public class FacilityCalendarFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already gone.
     */
    private FacilityCalendarFragment target;

    /**
     * Kept only so unbind can remove the done button's listener.
     */
    private View view7f0a0118;

    @UiThread
    public FacilityCalendarFragment_ViewBinding(final FacilityCalendarFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view has a different type, naming the
        // field in the error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
        target.timesRV = Utils.findRequiredViewAsType(source, R.id.times_rv, "field 'timesRV'", RecyclerView.class);
        // The done button has no field and exists here only as a click target; the debouncing
        // listener ignores quick repeat taps.
        view = Utils.findRequiredView(source, R.id.done_btn, "method 'onOkayClick'");
        view7f0a0118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkayClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FacilityCalendarFragment target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.mCalendarView = null;
        target.subTitleTv = null;
        target.infoTv = null;
        target.timesRV = null;

        // Removing the listener stops further taps from reaching the fragment after unbind.
        view7f0a0118.setOnClickListener(null);
        view7f0a0118 = null;
    }
}
