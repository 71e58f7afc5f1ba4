/*
 * Finds the activity's date, details and purpose views by id and assigns them to its fields,
 * wiring a click on the date field to showCalendar; unbind clears them again.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MissingVisitorEntryActivity_ViewBinding implements Unbinder {
  private MissingVisitorEntryActivity target;

  private View view7f0a01be;

  public MissingVisitorEntryActivity_ViewBinding(MissingVisitorEntryActivity target) {
    // Binds against the window's decor view, so it must run after the activity's layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MissingVisitorEntryActivity_ViewBinding(final MissingVisitorEntryActivity target,
      View source) {
    this.target = target;

    View view;
    // The date field is both a bound field and a click target, so one lookup serves both. A
    // missing view throws with the given description.
    view = Utils.findRequiredView(source, R.id.date, "field 'dateView' and method 'showCalendar'");
    target.dateView = Utils.castView(view, R.id.date, "field 'dateView'", EditText.class);
    view7f0a01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.other_details, "field 'detailsView'", EditText.class);
    target.purposeOptionsView = Utils.findRequiredViewAsType(source, R.id.purpose_options, "field 'purposeOptionsView'", Spinner.class);
  }

  @Override
  public void unbind() {
    MissingVisitorEntryActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.detailsView = null;
    target.purposeOptionsView = null;

    // Clearing the listener releases the click handler's reference to the activity.
    view7f0a01be.setOnClickListener(null);
    view7f0a01be = null;
  }
}
