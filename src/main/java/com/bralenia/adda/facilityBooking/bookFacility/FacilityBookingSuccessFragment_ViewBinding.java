/*
 * Connects the booking-success fragment's annotated fields to the views in its inflated layout,
 * looking each one up by id. It also wires the pay and add-expected buttons to the fragment's two
 * click methods. unbind undoes all of this, setting the fields to null and removing both
 * listeners, and it can run only once.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class FacilityBookingSuccessFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks bindings that have already been cleared.
     */
    private FacilityBookingSuccessFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners even after the
     * fragment's fields are set to null.
     */
    private View view7f0a04c2;
    private View view7f0a00a2;

    @UiThread
    public FacilityBookingSuccessFragment_ViewBinding(final FacilityBookingSuccessFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the quoted field name goes into that error message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'messageTv'", TextView.class);
        target.costTv = Utils.findRequiredViewAsType(source, R.id.cost_tv, "field 'costTv'", TextView.class);
        target.taxLabelTv = Utils.findRequiredViewAsType(source, R.id.tax_label_tv, "field 'taxLabelTv'", TextView.class);
        target.taxTv = Utils.findRequiredViewAsType(source, R.id.tax_tv, "field 'taxTv'", TextView.class);
        target.payableTv = Utils.findRequiredViewAsType(source, R.id.payable_tv, "field 'payableTv'", TextView.class);
        target.refundTv = Utils.findRequiredViewAsType(source, R.id.refund_tv, "field 'refundTv'", TextView.class);
        target.costTL = Utils.findRequiredViewAsType(source, R.id.cost_table, "field 'costTL'", TableLayout.class);
        target.addExpectedVisitorLL = Utils.findRequiredViewAsType(source, R.id.add_visitor_ll, "field 'addExpectedVisitorLL'", LinearLayout.class);
        // pay_btn is both a bound field and a click target, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.pay_btn, "field 'btnPay' and method 'onPayClick'");
        target.btnPay = Utils.castView(view, R.id.pay_btn, "field 'btnPay'", Button.class);
        view7f0a04c2 = view;
        // The debouncing listener drops repeat taps that arrive before its reset, so a quick
        // double tap opens the payment page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClick();
            }
        });
        // add_expected_btn has no field of its own and is kept here only for its click listener.
        view = Utils.findRequiredView(source, R.id.add_expected_btn, "method 'onAddVisitorClick'");
        view7f0a00a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddVisitorClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FacilityBookingSuccessFragment target = this.target;
        // A second call throws, because the first call set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.messageTv = null;
        target.costTv = null;
        target.taxLabelTv = null;
        target.taxTv = null;
        target.payableTv = null;
        target.refundTv = null;
        target.costTL = null;
        target.addExpectedVisitorLL = null;
        target.btnPay = null;

        // Detaching the listeners stops the views from calling into a fragment whose bindings are
        // gone.
        view7f0a04c2.setOnClickListener(null);
        view7f0a04c2 = null;
        view7f0a00a2.setOnClickListener(null);
        view7f0a00a2 = null;
    }
}
