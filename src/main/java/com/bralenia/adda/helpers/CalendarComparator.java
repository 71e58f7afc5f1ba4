package com.bralenia.adda.helpers;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Comparator;

/**
 * Orders calendar days by date, earliest first; two days on the same date compare equal, so a
 * sorted set holds each date once.
 */
public class CalendarComparator implements Comparator<CalendarDay> {

    @Override
    public int compare(CalendarDay first, CalendarDay second) {
        if (first.isBefore(second)) {
            return -1;
        }
        return first.isAfter(second) ? 1 : 0;
    }
}
