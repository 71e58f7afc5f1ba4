/*
 * Connects DateCalendarFragment's calendar, buttons and text fields to the views inside a given
 * root view, and clears them again on unbind.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.squareup.timessquare.CalendarPickerView;
import com.bralenia.adda.R;

public class DateCalendarFragment_ViewBinding implements Unbinder {
  private DateCalendarFragment target;

  public DateCalendarFragment_ViewBinding(DateCalendarFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so layout mismatches fail at bind time.
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar'", CalendarPickerView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneButton'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.sub_header, "field 'subHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    DateCalendarFragment target = this.target;
    // Single use: the target is cleared first, so a second unbind throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar = null;
    target.cancelButton = null;
    target.doneButton = null;
    target.title = null;
    target.subHeader = null;
  }
}
