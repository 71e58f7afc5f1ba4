/*
 * Connects GuestVisitorsInfoActivity to its layout by looking up each view by id, storing it in
 * the activity's fields and attaching click handlers; unbind undoes all of it. Two pairs of views
 * share a handler. The chip group and the ocassionly check both call setOcassionalyCalender, and
 * the weekly text and the weekly check both call setWeeklyvisitor, so a label and its check lead
 * to the same call. The header, the daily check, both spinners and the recycler view are bound
 * without any click handler.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.bralenia.adda.R;

public class GuestVisitorsInfoActivity_ViewBinding implements Unbinder {

    private GuestVisitorsInfoActivity target;
    /**
     * Only views that carry listeners are kept here, so unbind can detach them; plain fields need
     * no extra reference.
     */
    private View chipGroupClickView,ocassionlyClickView;
    private View saveClickView, addMoreClickView,weeklyTextClickView, weeklyClickView;

    public GuestVisitorsInfoActivity_ViewBinding(GuestVisitorsInfoActivity target) {
        // Searches from the window's decor view, which covers the whole activity layout.
        this(target,target.getWindow().getDecorView());
    }

    public GuestVisitorsInfoActivity_ViewBinding(final GuestVisitorsInfoActivity activity,View source) {
        target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(source,R.id.guest_info_toolbar,"field 'toolbar'",Toolbar.class);
        // One lookup serves both the field and the handler: the view is found once and then cast.
        // The description names both uses so the error says what breaks if the id is missing.
        chipGroupClickView = Utils.findRequiredView(source, R.id.chip_group, "field 'chipGroup' and method 'setOcassionalyCalender'");
        activity.chipGroup = Utils.castView(chipGroupClickView,R.id.chip_group,"field 'chipGroup'",ChipGroup.class);
        chipGroupClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.setOcassionalyCalender();
            }
        });

        ocassionlyClickView = Utils.findRequiredView(source, R.id.iv_occasionaly, "field 'ocassionly' and method 'setOcassionalyCalender'");
        activity.ocassionly = Utils.castView(ocassionlyClickView,R.id.iv_occasionaly,"field 'ocassionly'",CheckedTextView.class);
        ocassionlyClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.setOcassionalyCalender();
            }
        });

        // The ids tv9 and tv5 back the save and add-more controls, so renaming either in the
        // layout means changing it here as well.
        saveClickView = Utils.findRequiredView(source, R.id.tv9, "field 'save' and method 'save'");
        activity.save = Utils.castView(saveClickView, R.id.tv9, "field 'save'", Button.class);
        saveClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.save();
            }
        });

        addMoreClickView = Utils.findRequiredView(source, R.id.tv5, "field 'addMore' and method 'addMore'");
        activity.addMore = Utils.castView(addMoreClickView, R.id.tv5, "field 'addMore'", TextView.class);
        addMoreClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.addMore();
            }
        });

        weeklyTextClickView = Utils.findRequiredView(source, R.id.tv_weekly_text, "field 'weeklyTextTv' and method 'setWeeklyvisitor'");
        activity.weeklyTextTv = Utils.castView(weeklyTextClickView, R.id.tv_weekly_text, "field 'weeklyTextTv'", TextView.class);
        weeklyTextClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.setWeeklyvisitor();
            }
        });

        // The header, spinners and recycler view are bound for the activity to read or fill, and
        // no listener is attached to them here.
        activity.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvHeader'", TextView.class);

        weeklyClickView = Utils.findRequiredView(source, R.id.iv_weekly,"field 'weekly' and method 'setWeeklyvisitor'" );
        activity.weekly = Utils.castView(weeklyClickView, R.id.iv_weekly, "field 'weekly'", CheckedTextView.class);
        weeklyClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.setWeeklyvisitor();
            }
        });

        // dailyVisitor is a CheckedTextView like weekly and ocassionly but, unlike them, gets no
        // click handler here.
        activity.dailyVisitor = Utils.findRequiredViewAsType(source, R.id.iv_daily, "field 'dailyVisitor'", CheckedTextView.class);


        activity.flatOptions = Utils.findRequiredViewAsType(source,R.id.guest_spinner,"field 'flatOptions'", AppCompatSpinner.class);

        activity.entryPurposeOptions = Utils.findRequiredViewAsType(source,R.id.spinner_purpose,"field 'entryPurposeOptions'",AppCompatSpinner.class);


        activity.recyclerViewVisitors = Utils.findRequiredViewAsType(source,R.id.recycler_view_visitors,"field 'recyclerViewVisitors'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        GuestVisitorsInfoActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind throws instead of repeating the teardown.
        target = null;

        activity.toolbar = null;

        activity.ocassionly = null;

        activity.save = null;

        activity.addMore = null;

        activity.weeklyTextTv = null;

        activity.tvHeader = null;

        activity.weekly = null;

        activity.dailyVisitor = null;

        activity.flatOptions = null;

        activity.chipGroup = null;

        activity.entryPurposeOptions = null;

        activity.recyclerViewVisitors = null;

        // Every listener set in the constructor is removed, so a tap after unbind cannot reach
        // handlers that would read the now-null fields.
        ocassionlyClickView.setOnClickListener(null);
        ocassionlyClickView = null;

        saveClickView.setOnClickListener(null);
        saveClickView = null;

        addMoreClickView.setOnClickListener(null);
        addMoreClickView = null;

        weeklyTextClickView.setOnClickListener(null);
        weeklyTextClickView = null;

        weeklyClickView.setOnClickListener(null);
        weeklyClickView = null;

        chipGroupClickView.setOnClickListener(null);
        chipGroupClickView = null;
    }

}
