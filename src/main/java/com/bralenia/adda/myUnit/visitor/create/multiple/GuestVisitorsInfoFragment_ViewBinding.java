/*
 * Binds GuestVisitorsInfoFragment's views and routes their events to the fragment's handlers. The
 * views are three visit-frequency check views, a flat spinner, a chip group, the visitor list, a
 * header and buttons. Two views call setWeeklyvisitor and two call setOcassionalyCalender, while
 * save, addMore and onFlatSelected each have a single source. Each view that carries a listener is
 * kept in its own field so unbind can detach it. unbind nulls every bound field and throws if
 * called twice.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.bralenia.adda.R;

public class GuestVisitorsInfoFragment_ViewBinding implements Unbinder {
  private GuestVisitorsInfoFragment target;

  private View ocassionalyView;

  private View saveView;

  private View addMoreView;

  private View weeklyTextView;

  private View weeklyView;

  private View flatOptionsView;

  private View changeDatesView;

  @UiThread
  public GuestVisitorsInfoFragment_ViewBinding(final GuestVisitorsInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // The occasional checkbox and the change-dates text (tv7) both call setOcassionalyCalender.
    // Changing that handler affects both views.
    view = Utils.findRequiredView(source, R.id.iv_occasionaly, "field 'ocassionly' and method 'setOcassionalyCalender'");
    target.ocassionly = Utils.castView(view, R.id.iv_occasionaly, "field 'ocassionly'", CheckedTextView.class);
    ocassionalyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOcassionalyCalender();
      }
    });
    // The save button has the id tv9. Its field and its handler are both named save.
    view = Utils.findRequiredView(source, R.id.tv9, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.tv9, "field 'save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'addMore' and method 'addMore'");
    target.addMore = Utils.castView(view, R.id.tv5, "field 'addMore'", TextView.class);
    addMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMore();
      }
    });
    // This only sets the weeklyTextTv field. The setWeeklyvisitor listeners are attached to tv8
    // and iv_weekly below.
    view = Utils.findRequiredView(source, R.id.tv_weekly_text, "field 'weeklyTextTv' and method 'setWeeklyvisitor'");
    target.weeklyTextTv = Utils.castView(view, R.id.tv_weekly_text, "field 'weeklyTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv8, "method 'setWeeklyvisitor'");
    // weeklyTextView holds tv8, not tv_weekly_text, and unbind detaches the listener through this
    // field.
    weeklyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWeeklyvisitor();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_weekly, "field 'weekly' and method 'setWeeklyvisitor'");
    target.weekly = Utils.castView(view, R.id.iv_weekly, "field 'weekly'", CheckedTextView.class);
    weeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWeeklyvisitor();
      }
    });
    // dailyVisitor is only stored in a field; no listener is attached to it here.
    target.dailyVisitor = Utils.findRequiredViewAsType(source, R.id.iv_daily, "field 'dailyVisitor'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.guest_spinner, "field 'flatOptions' and method 'onFlatSelected'");
    target.flatOptions = Utils.castView(view, R.id.guest_spinner, "field 'flatOptions'", AppCompatSpinner.class);
    flatOptionsView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onFlatSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // chip_group is only stored in the chipGroup field. The click listener for
    // setOcassionalyCalender is attached to tv7 on the next lines.
    view = Utils.findRequiredView(source, R.id.chip_group, "field 'chipGroup' and method 'setOcassionalyCalender'");
    target.chipGroup = Utils.castView(view, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.tv7, "method 'setOcassionalyCalender'");
    changeDatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOcassionalyCalender();
      }
    });
    // The visitor list is only stored here; nothing about its adapter is set in this class.
    target.recyclerViewVisitors = Utils.findRequiredViewAsType(source, R.id.recycler_view_visitors, "field 'recyclerViewVisitors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestVisitorsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ocassionly = null;
    target.save = null;
    target.addMore = null;
    target.weeklyTextTv = null;
    target.tvHeader = null;
    target.weekly = null;
    target.dailyVisitor = null;
    target.flatOptions = null;
    target.chipGroup = null;
    target.recyclerViewVisitors = null;

    // Listeners are removed through the kept views, not through the fragment fields nulled above.
    // This is why each listener view has its own field here.
    ocassionalyView.setOnClickListener(null);
    ocassionalyView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    weeklyTextView.setOnClickListener(null);
    weeklyTextView = null;
    weeklyView.setOnClickListener(null);
    weeklyView = null;
    ((AdapterView<?>) flatOptionsView).setOnItemSelectedListener(null);
    flatOptionsView = null;
    changeDatesView.setOnClickListener(null);
    changeDatesView = null;
  }
}
