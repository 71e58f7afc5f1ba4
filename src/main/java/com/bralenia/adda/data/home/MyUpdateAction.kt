package com.bralenia.adda.data.home

/**
 * Shares constant names with MyUnitUpdateType, and the lowercase toString gives both the same
 * strings, so a rename in one should be mirrored in the other.
 */
enum class MyUpdateAction {
  /**
   * Opens my unit page
   */
  OPEN_MY_UNIT,

  /**
   * Opens the notices page
   */
  OPEN_NOTICES,

  /**
   * Opens the parcel page
   */
  OPEN_PARCELS,

  /**
   * Opens the screen for adding new visitors
   */
  OPEN_VISITOR_ENTRY,

  /**
   * Opens your personal helpdesk
   */
  OPEN_HELPDESK_PERSONAL,

  /**
   * Opens your enquiries
   */
  OPEN_MY_ENQUIRIES,

  /**
   * Opens the "Add member" screen
   */
  ADD_MEMBER,

  /**
   * Opens the "Add vehicle" screen
   */
  ADD_VEHICLE,

  /**
   * Opens the "Add Expected Visitor" screen
   */
  ADD_EXPECTED_VISITOR,

  /**
   * Opens the "Broadcast at gate" screen
   */
  OPEN_GATE_BROADCAST,

  /**
   * Opens the external number screen
   */
  ADD_ATHOME_NUMBER;

  /**
   * Example: ADD_ATHOME_NUMBER becomes "add_athome_number".
   */
  override fun toString(): String = name.lowercase()
}
