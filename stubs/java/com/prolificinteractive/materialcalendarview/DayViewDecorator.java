// Stand-in for the material-calendarview library (not served by any registry), written from this app's calls.
package com.prolificinteractive.materialcalendarview;

/**
 * Changes how some days look. The calendar asks shouldDecorate for every day it shows and calls
 * decorate for the days that answer true; decorators are applied in the order they were added.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
