/*
 * Phases and outcomes a notification test reports to its screen.
 */
package com.bralenia.adda.settings.notification.testing;

public enum NotificationTestState {
  STARTED, NOT_STARTED, SUCCESS, FAILURE, RESET, INVOKE_FAILURE;
}
