// Stand-in for the material-calendarview library (not served by any registry), written from this app's calls.
package com.prolificinteractive.materialcalendarview;

/** Told when the calendar pages to another month; date is the first day of that month. */
public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
