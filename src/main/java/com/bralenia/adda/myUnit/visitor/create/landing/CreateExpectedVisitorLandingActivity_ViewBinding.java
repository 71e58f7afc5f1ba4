/*
 * Connects the landing screen's four category views to their click handlers and removes those
 * listeners on unbind. Each view is looked up in the root and kept in a field so unbind can clear
 * its listener. A missing view fails with a message naming the handler. unbind may run only once,
 * as it throws once target has been cleared.
 */
package com.bralenia.adda.myUnit.visitor.create.landing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

/**
 * Binds the click listeners of the landing screen's category views
 */

public class CreateExpectedVisitorLandingActivity_ViewBinding implements Unbinder {
    private CreateExpectedVisitorLandingActivity target;

    private View view2131362154;
    private View view2131362159;
    private View view2131362171;
    private View view2131362169;

    /**
     * With only the activity given, the window's decor view serves as the root, so every bound id
     * must exist somewhere in the activity's content.
     */
    @UiThread
    public CreateExpectedVisitorLandingActivity_ViewBinding(CreateExpectedVisitorLandingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateExpectedVisitorLandingActivity_ViewBinding(final CreateExpectedVisitorLandingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cl_cab, "method 'onCabClicked'");
        view2131362154 = view;
        // Taps go through a debouncing listener, so a second tap that arrives before the first is
        // handled does not start the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCabClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_delivery, "method 'onDeliveryClicked'");
        view2131362159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeliveryClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_service, "method 'onServiceClicked'");
        view2131362171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceClicked();
            }
        });
        // The "other" view calls onOtherClicked, which opens the guest form rather than a category
        // form.
        view = Utils.findRequiredView(source, R.id.cl_other, "method 'onOtherClicked'");
        view2131362169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateExpectedVisitorLandingActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here rather than act on released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity after unbind.
        view2131362154.setOnClickListener(null);
        view2131362154 = null;
        view2131362159.setOnClickListener(null);
        view2131362159 = null;
        view2131362171.setOnClickListener(null);
        view2131362171 = null;
        view2131362169.setOnClickListener(null);
        view2131362169 = null;
    }
}
