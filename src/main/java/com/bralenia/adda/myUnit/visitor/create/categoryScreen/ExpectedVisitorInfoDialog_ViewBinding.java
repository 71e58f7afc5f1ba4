/*
 * Wires the dialog's two option text views and its "got it" click to the dialog, and undoes that
 * wiring on unbind. The constructor looks each view up in the given root and fails with a message
 * naming the field or method if one is absent. unbind clears the same references and the listener,
 * and may run only once.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

/**
 * Binds the dialog's views and its click listener
 */

public class ExpectedVisitorInfoDialog_ViewBinding implements Unbinder {
    private ExpectedVisitorInfoDialog target;

    private View view2131363802;

    @UiThread
    public ExpectedVisitorInfoDialog_ViewBinding(final ExpectedVisitorInfoDialog target, View source) {
        this.target = target;

        View view;
        target.tvFirstOption = Utils.findRequiredViewAsType(source, R.id.tv_first_option, "field 'tvFirstOption'", TextView.class);
        target.tvSecondOption = Utils.findRequiredViewAsType(source, R.id.tv_second_option, "field 'tvSecondOption'", TextView.class);
        // The view is kept in a field so unbind can remove its listener; the dialog itself holds
        // no reference to it.
        view = Utils.findRequiredView(source, R.id.tv_got_it, "method 'dismissDialog'");
        view2131363802 = view;
        // Taps go through a debouncing listener, so a second tap that arrives before the first is
        // handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpectedVisitorInfoDialog target = this.target;
        // Nulling target before clearing the fields makes a second unbind call fail here instead
        // of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFirstOption = null;
        target.tvSecondOption = null;

        view2131363802.setOnClickListener(null);
        view2131363802 = null;
    }
}
