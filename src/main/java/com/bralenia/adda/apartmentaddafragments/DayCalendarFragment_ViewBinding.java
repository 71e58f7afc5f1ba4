/*
 * Binds the list, title, header and both buttons of a DayCalendarFragment, routing clicks on
 * Cancel and Done to its onClick. unbind clears the fields and listeners and can only run once.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DayCalendarFragment_ViewBinding implements Unbinder {
  private DayCalendarFragment target;

  private View view2131362096;

  private View view2131362279;

  public DayCalendarFragment_ViewBinding(final DayCalendarFragment target, View source) {
    this.target = target;

    View view;
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", ListView.class);
    // Cancel and Done share the fragment's onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.cancel, "field 'cancelButton'", TextView.class);
    view2131362096 = view;
    // The debouncing wrapper ignores a repeat click in the same frame, so one quick double tap on
    // Done posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'doneButton' and method 'onClick'");
    target.doneButton = Utils.castView(view, R.id.done, "field 'doneButton'", TextView.class);
    view2131362279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.sub_header, "field 'subHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    DayCalendarFragment target = this.target;
    // The target is nulled here, so any later call fails right at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar = null;
    target.cancelButton = null;
    target.doneButton = null;
    target.title = null;
    target.subHeader = null;

    view2131362096.setOnClickListener(null);
    view2131362096 = null;
    view2131362279.setOnClickListener(null);
    view2131362279 = null;
  }
}
