package com.bralenia.adda.Interfaces;

/**
 * Receives a chosen time, given in minutes as a long.
 */
public interface OnDateSelected {
    void onSelect(long timeInMin);
}
