// Stand-in for the material-calendarview library (not served by any registry), written from this app's calls.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What decorators may change on a day: spans on its number, its background, and whether it can be
 * tapped. Spans add up over decorators; a later background replaces an earlier one.
 */
public class DayViewFacade {

    private final List<Object> spans = new ArrayList<>();
    private Drawable backgroundDrawable;
    private boolean daysDisabled;

    DayViewFacade() {
    }

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    /** A disabled day is drawn faded and ignores taps. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    void reset() {
        spans.clear();
        backgroundDrawable = null;
        daysDisabled = false;
    }

    List<Object> getSpans() {
        return spans;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    boolean isDaysDisabled() {
        return daysDisabled;
    }
}
