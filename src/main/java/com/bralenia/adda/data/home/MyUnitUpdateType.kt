/*
 * Lists the kinds of My Unit items, covering open and add actions plus normal, locked and empty
 * states; toString gives the lowercase constant name, so OPEN_MY_UNIT becomes open_my_unit.
 */
package com.bralenia.adda.data.home

enum class MyUnitUpdateType {

  OPEN_MY_UNIT,

  OPEN_NOTICES,

  OPEN_PARCELS,

  OPEN_VISITOR_ENTRY,

  OPEN_HELPDESK_PERSONAL,

  ADD_MEMBER,

  ADD_VEHICLE,

  ADD_EXPECTED_VISITOR,

  OPEN_GATE_BROADCAST,

  ADD_ATHOME_NUMBER,

  PARCEL_NORMAL,

  VISITOR_NORMAL,

  VISITOR_LOCKED,

  VISITOR_EMPTY,

  STAFF_NORMAL,

  STAFF_LOCKED,

  STAFF_EMPTY,

  OPEN_FACILITY_HISTORY,

  OPEN_FACILITY,

  FACILITY_LOCKED,

  HELPDESK_LOCKED,

  OPEN_MY_ENQUIRIES,

  HELPDESK_EMPTY;

  override fun toString(): String = name.lowercase()

}
