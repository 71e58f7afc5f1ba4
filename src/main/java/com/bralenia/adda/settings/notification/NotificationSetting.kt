/*
 * One notification toggle; enabled stays mutable so the screen edits it in place.
 */
package com.bralenia.adda.settings.notification

data class NotificationSetting(val action: String, val title: String, val description: String, var enabled: Boolean)
