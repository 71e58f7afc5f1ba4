/*
 * Connects AddExpectedCabFragment's annotated view fields and click handlers to views in its
 * inflated layout. The constructor looks up each id, casts the view to the field's type, stores it
 * on the fragment, and attaches a listener that calls the matching fragment method. It also keeps
 * its own reference to every view that got a listener. unbind reverses all of this once: it clears
 * the fragment's fields, removes each listener, and rejects a second call.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedCabFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
     */
    private AddExpectedCabFragment target;

    /**
     * Kept separately from the fragment's fields so unbind can still remove listeners after those
     * fields are nulled; iv_today has no fragment field at all.
     */
    private View viewTvDate;
    private View viewAddMoreDetailTv;
    private View viewAddMoreTvCollapse;
    private View viewTvExpVisSubmit;
    private View viewEtNote;
    private View viewSpFlatOptions;
    private View viewIvToday;

    @UiThread
    public AddExpectedCabFragment_ViewBinding(AddExpectedCabFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an error built from the description string, which names the field and method,
        // when the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'showDatePicker'");
        //noinspection ConstantConditions
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        viewTvDate = view;
        // The debouncing listener drops a rapid second tap, so a quick double tap does not open
        // the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDatePicker();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_more_detail_tv, "field 'tvAddMoreDetails' and method 'expandAddMoreDetailView'");
        //noinspection ConstantConditions
        target.tvAddMoreDetails = Utils.castView(view, R.id.add_more_detail_tv, "field 'tvAddMoreDetails'", TextView.class);
        viewAddMoreDetailTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expandAddMoreDetailView();
            }
        });
        // The layout and vehicle fields have no handlers, so they only get a typed lookup and no
        // view reference is kept for them.
        target.llAddMoreDetails = Utils.findRequiredViewAsType(source, R.id.add_more_details_lay, "field 'llAddMoreDetails'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse' and method 'collapseAddMoreDetailView'");
        //noinspection ConstantConditions
        target.tvAddMoreDetailsCollapse = Utils.castView(view, R.id.add_more_tv_collapse, "field 'tvAddMoreDetailsCollapse'", TextView.class);
        viewAddMoreTvCollapse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collapseAddMoreDetailView();
            }
        });
        target.etVehicleNo = Utils.findRequiredViewAsType(source, R.id.et_vehicle_no, "field 'etVehicleNo'", TextView.class);
        // The submit button is wired the same way, so the debounce also guards against two
        // saveVisitor calls from a quick double tap.
        view = Utils.findRequiredView(source, R.id.tv_exp_vis_submit, "field 'expVisSubmit' and method 'submitDetails'");
        //noinspection ConstantConditions
        target.expVisSubmit = Utils.castView(view, R.id.tv_exp_vis_submit, "field 'expVisSubmit'", Button.class);
        viewTvExpVisSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitDetails();
            }
        });
        // The notes view is bound as an EditText and its click opens the company dialog; the
        // fragment decides in onViewReady whether that click matters.
        view = Utils.findRequiredView(source, R.id.et_note, "field 'etNotes' and method 'openCabDialog'");
        //noinspection ConstantConditions
        target.etNotes = Utils.castView(view, R.id.et_note, "field 'etNotes'", EditText.class);
        viewEtNote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCabDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_flat_options, "field 'spFlatOptions' and method 'onFlatSelected'");
        //noinspection ConstantConditions
        target.spFlatOptions = Utils.castView(view, R.id.sp_flat_options, "field 'spFlatOptions'", Spinner.class);
        viewSpFlatOptions = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                target.onFlatSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Has no field, only the handler, and leads to the same showDatePicker as the date label.
        view = Utils.findRequiredView(source, R.id.iv_today, "method 'showDatePicker'");
        viewIvToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDatePicker();
            }
        });
    }

    /**
     * Must be called at most once, after which the fragment's bound fields are null and no
     * listeners remain on the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddExpectedCabFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so any later call hits the guard above.
        this.target = null;

        target.tvDate = null;
        target.tvAddMoreDetails = null;
        target.llAddMoreDetails = null;
        target.tvAddMoreDetailsCollapse = null;
        target.etVehicleNo = null;
        target.expVisSubmit = null;
        target.etNotes = null;
        target.spFlatOptions = null;

        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewAddMoreDetailTv.setOnClickListener(null);
        viewAddMoreDetailTv = null;
        viewAddMoreTvCollapse.setOnClickListener(null);
        viewAddMoreTvCollapse = null;
        viewTvExpVisSubmit.setOnClickListener(null);
        viewTvExpVisSubmit = null;
        viewEtNote.setOnClickListener(null);
        viewEtNote = null;
        ((AdapterView<?>) viewSpFlatOptions).setOnItemSelectedListener(null);
        viewSpFlatOptions = null;
        viewIvToday.setOnClickListener(null);
        viewIvToday = null;
    }
}
