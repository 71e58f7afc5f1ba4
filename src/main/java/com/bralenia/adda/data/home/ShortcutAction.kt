package com.bralenia.adda.data.home

/**
 * Represents the action that is performed when the user taps a shortcut
 */
enum class ShortcutAction {

  /**
   * Opens a URL
   */
  URL,

  /**
   * Invokes a share operation
   */
  SHARE,

  /**
   * Opens the screen for posting an update
   */
  POST,

  /**
   * Opens the vote now page
   */
  POLLS,

  /**
   * Opens the gallery page
   */
  PHOTOS,

  /**
   * Opens group chat screen
   */
  CHAT,

  /**
   * Opens the DOORBOT page
   */
  DOORBOT,

  /**
   * Opens the NEW helpdesk enquiry screen for the shortcut
   */
  NEW_HELPDESK,

  /**
   * Opens the NEW Classified Post screen
   */
  CLASSIFIED,

  /**
   * Opens the book facility screen
   */
  BOOK_FACILITY,

  /**
   * Opens the add visitor screen
   */
  ADD_VISITOR,

  /**
   * Opens the visitor locked access screen
   */
  ADD_VISITOR_LOCKED,

  /**
   * Opens the helpdesk locked screen
   */
  HELPDESK_LOCKED,

  /**
   * Opens the facility locked screen
   */
  FACILITY_LOCKED,

  /**
   * Open the panic alert dialog
   */
  PANIC_ALERT;

  /**
   * The lowercase name is the string form of each action, for example NEW_HELPDESK becomes
   * "new_helpdesk", so renaming a constant changes that value.
   */
  override fun toString(): String {
    return name.lowercase()
  }

}
