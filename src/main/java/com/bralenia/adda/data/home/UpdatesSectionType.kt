package com.bralenia.adda.data.home

/**
 * Covers whole sections and single discover, banner and help cards; unlike the other home enums it
 * keeps the default toString, so its string form is the upper-case name.
 */
enum class UpdatesSectionType {

  /**
   * Represents the MY Updates section
   */
  MY_UPDATES,

  /**
   * Represents the MY UNIT section
   */
  MY_UNIT_UPDATES,

  /**
   * Represents the GATE section
   */
  GATE_UPDATES,

  /**
   * Represents the NOTICES section
   */
  NOTICES,

  /**
   * Represents the shortcuts section
   */
  SHORTCUTS,

  /**
   * Represents the COMMUNITY section
   */
  COMMUNITY_UPDATES,

  /**
   * Represents the DISCOVER section
   */
  DISCOVER_UPDATES,

  /**
   * Represents a discover xo card
   */
  DISCOVER_XO,

  /**
   * Represents a multi item pager discover card
   */
  DISCOVER_PAGER,

  /**
   * Represents a single item display discover card
   */
  DISCOVER_SOLO,

  /**
   * Represents a single item display discover card which is backed by api
   */
  DISCOVER_DYN,

  /**
   * Represents a full-width admin banner card
   */
  ADMIN_BANNER,

  /**
   * Represents a full-width Get Help Card
   */
  GET_HELP;
}
