/*
 * Twelve lowercase action constants with no fields or methods; only their names and declaration
 * order tell them apart.
 */
package com.bralenia.adda.staticmembers;

public enum ActionType {
    my_adda,
    my_unit,
    my_gatekeeper,
    buzzar,
    helpdesk,
    directory,
    facilities,
    activities,
    documents,
    add_exp_vis,
    domestic_help,
    doorbot
}
