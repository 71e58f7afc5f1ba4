/*
 * Event with no state, carrying two int constants, ASSIGNED and UNASSIGNED.
 */
package com.bralenia.adda.myUnit.staff;

public class StaffRefreshEvent {

    public static final int ASSIGNED = 0;
    public static final int UNASSIGNED = 1;

    public StaffRefreshEvent(){

    }
}
