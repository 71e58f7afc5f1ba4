/*
 * Connects ExpectedVisitorsAddManuallyActivity to its layout. The constructor looks up each view
 * by id, stores it in the activity's fields and routes taps on the add button to addManually, and
 * unbind reverses all of that. Binding must happen before the activity uses those fields, and
 * unbind may run only once.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorsAddManuallyActivity_ViewBinding implements Unbinder {
    private ExpectedVisitorsAddManuallyActivity target;

    private View addManuallyClickView;

    public ExpectedVisitorsAddManuallyActivity_ViewBinding(ExpectedVisitorsAddManuallyActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target,target.getWindow().getDecorView());
    }

    public ExpectedVisitorsAddManuallyActivity_ViewBinding(final ExpectedVisitorsAddManuallyActivity activity, View source) {
        target = activity;
        // Each required lookup fails, quoting the given field description, when the id is missing
        // or the view has another type, instead of leaving the field null.
        activity.toolbar = Utils.findRequiredViewAsType(source,R.id.add_manually_toolbar,"field 'toolbar'",Toolbar.class);
        activity.mvehicleNo1 = Utils.findRequiredViewAsType(source,R.id.etm_vehicle1,"field 'mvehicleNo1'", EditText.class);
        activity.mvehicleNo2 = Utils.findRequiredViewAsType(source,R.id.etm_vehicle2,"field 'mvehicleNo2'", EditText.class);
        activity.mvehicleNo3 = Utils.findRequiredViewAsType(source,R.id.etm_vehicle3,"field 'mvehicleNo3'",EditText.class);
        activity.mvehicleNo4 = Utils.findRequiredViewAsType(source,R.id.etm_vehicle4,"field 'mvehicleNo4'",EditText.class);
        activity.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", EditText.class);
        activity.mobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mobileNo'", EditText.class);
        activity.additionalNo = Utils.findRequiredViewAsType(source, R.id.et_additional_no, "field 'additionalNo'", EditText.class);

        addManuallyClickView = Utils.findRequiredView(source,R.id.tv_add_manually,"method 'addManually'");
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so a quick double tap does not run addManually twice.
        addManuallyClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.addManually();
            }
        });
    }

    @Override
    public void unbind() {
        ExpectedVisitorsAddManuallyActivity activity = this.target;
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first means a second call to unbind hits the exception above instead of
        // repeating the teardown.
        this.target = null;

        activity.toolbar = null;
        activity.mvehicleNo1 = null;
        activity.mvehicleNo2 = null;
        activity.mvehicleNo3 = null;
        activity.mvehicleNo4 = null;
        activity.name = null;
        activity.mobileNo = null;
        activity.additionalNo = null;

        // Removing the listener stops a late tap from calling addManually on an activity whose
        // view fields are now null.
        addManuallyClickView.setOnClickListener(null);
        addManuallyClickView = null;
    }
}
