/*
 * Binds the views of a DateCalenderCreateCategoryFragment into its annotated fields and attaches
 * click listeners to its two shortcut rows. The constructor does all lookups at once, and unbind
 * reverses them. The target reference is the shared state that marks whether the binding is still
 * live.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.R;

public class DateCalenderCreateCategoryFragment_ViewBinding implements Unbinder {
  private DateCalenderCreateCategoryFragment target;

  private View view2131362812;

  private View view2131362813;

  public DateCalenderCreateCategoryFragment_ViewBinding(
      final DateCalenderCreateCategoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong class, and
    // its message includes the quoted field description.
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", MaterialCalendarView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelButton'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'doneButton'", TextView.class);
    target.todayDate = Utils.findRequiredViewAsType(source, R.id.tvTodayDate, "field 'todayDate'", TextView.class);
    target.tomorrowDate = Utils.findRequiredViewAsType(source, R.id.tvTomorrowDate, "field 'tomorrowDate'", TextView.class);
    target.todayText = Utils.findRequiredViewAsType(source, R.id.tvTodayText, "field 'todayText'", TextView.class);
    target.tomorrowText = Utils.findRequiredViewAsType(source, R.id.tvTomorrowText, "field 'tomorrowText'", TextView.class);
    // llToday is looked up untyped first so the same View can be cast into the field, kept for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.llToday, "field 'llToday' and method 'onLlTodayClick'");
    target.llToday = Utils.castView(view, R.id.llToday, "field 'llToday'", LinearLayout.class);
    // Holds the row view so unbind can remove its listener after the fragment's fields are set to
    // null.
    view2131362812 = view;
    // DebouncingOnClickListener drops a second click that arrives in the same frame, so a quick
    // double tap posts only one event before dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlTodayClick();
      }
    });
    target.llCab = Utils.findRequiredViewAsType(source, R.id.ll_cab, "field 'llCab'", LinearLayout.class);
    target.llGuest = Utils.findRequiredViewAsType(source, R.id.ll_guest, "field 'llGuest'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llTomorrow, "field 'llTomorrow' and method 'onLlTomorrowClick'");
    target.llTomorrow = Utils.castView(view, R.id.llTomorrow, "field 'llTomorrow'", LinearLayout.class);
    view2131362813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlTomorrowClick();
      }
    });
    // Stays a plain View because verLine is only shown or hidden.
    target.verLine = Utils.findRequiredView(source, R.id.ver_line, "field 'verLine'");
  }

  @Override
  public void unbind() {
    DateCalenderCreateCategoryFragment target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar = null;
    target.cancelButton = null;
    target.doneButton = null;
    target.todayDate = null;
    target.tomorrowDate = null;
    target.todayText = null;
    target.tomorrowText = null;
    target.llToday = null;
    target.llCab = null;
    target.llGuest = null;
    target.llTomorrow = null;
    target.verLine = null;

    // Clears the listeners so the rows no longer hold the anonymous classes that point to the
    // fragment.
    view2131362812.setOnClickListener(null);
    view2131362812 = null;
    view2131362813.setOnClickListener(null);
    view2131362813 = null;
  }
}
