/*
 * Source-retained int constants 0 to 2, named FCM, TRAY and LIST, for annotating source values.
 */
package com.bralenia.adda.notification.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationSourceType {
  int FCM = 0;
  int TRAY = 1;
  int LIST = 2;
}
