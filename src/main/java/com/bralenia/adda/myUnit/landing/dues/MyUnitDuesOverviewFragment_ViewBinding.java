/*
 * Wires the dues overview fragment to its layout. The constructor looks up six views in the given
 * root, stores them in the fragment's fields and hooks the two buttons to the fragment's click
 * handlers, and unbind undoes all of this. The two button views are kept in this object so their
 * listeners can be cleared later, which lets the fragment and its views be released. unbind must
 * come after the constructor and only once; a second call throws because target is already null.
 */
package com.bralenia.adda.myUnit.landing.dues;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyUnitDuesOverviewFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, where a null value marks the bindings as already cleared.
     */
    private MyUnitDuesOverviewFragment target;
    private View payDuesView;
    private View alreadyPaidView;

    public MyUnitDuesOverviewFragment_ViewBinding(final MyUnitDuesOverviewFragment target, View source) {
        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMultiColorMsg,
                "field 'tvMessage'", TextView.class);
        target.duesCard = Utils.findRequiredViewAsType(source, R.id.card_view_dues,
                "field 'duesCard'", CardView.class);
        // Looked up as a plain View first so that one reference serves for the field cast, for the
        // click listener and for payDuesView.
        View view = Utils.findRequiredView(source, R.id.bPayDues,
                "field 'bPayDues' and method 'onPayNowClicked'");
        target.bPayDues = Utils.castView(view, R.id.bPayDues,
                "field 'bPayDues'", Button.class);
        payDuesView = view;
        // The debouncing listener drops a tap that comes right after another one, so a fast double
        // tap does not call onPayNowClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewClicked) {
                target.onPayNowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bAlreadyPaid,
                "field 'bAlreadyPaid' and method 'onAlreadyPaidClicked'");
        target.bAlreadyPaid = Utils.castView(view, R.id.bAlreadyPaid,
                "field 'bAlreadyPaid'", Button.class);
        alreadyPaidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewClicked) {
                target.onAlreadyPaidClicked();
            }
        });
        target.duesList = Utils.findRequiredViewAsType(source, R.id.dues_options,
                "field 'duesList'", RecyclerView.class);
        target.helpTextView = Utils.findRequiredViewAsType(source, R.id.bottom_help_text,
                "field 'helpTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyUnitDuesOverviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.duesCard = null;
        target.bPayDues = null;
        target.bAlreadyPaid = null;
        target.duesList = null;
        target.helpTextView = null;

        // Listeners are removed before the references are dropped, so the buttons no longer hold
        // the anonymous listeners that point at the fragment.
        payDuesView.setOnClickListener(null);
        payDuesView = null;
        alreadyPaidView.setOnClickListener(null);
        alreadyPaidView = null;
    }
}
