/*
 * Registers a daily inexact repeating wake-up alarm that broadcasts to TestNotificationReceiver,
 * anchored near 03:00 local time. The lazily created singleton keeps the AlarmManager taken from
 * the application context. scheduleTestNotification first probes for a PendingIntent already
 * registered with the same request code and intent, and returns if one exists, so repeated calls
 * leave an existing schedule untouched.
 */
package com.bralenia.adda.notification.testing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.ApartmentAddaApp;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import timber.log.Timber;

public class TestNotificationScheduler {

    /**
     * Shared by the probe and the real PendingIntent; both must use the same code and intent for
     * FLAG_NO_CREATE to find the registered alarm.
     */
    private static final int REQ_CODE_TEST_NOTIFICATION = 4119;

    private static TestNotificationScheduler instance;

    private AlarmManager mAlarmMgr;

    private TestNotificationScheduler() {
        mAlarmMgr = (AlarmManager) ApartmentAddaApp.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    public static TestNotificationScheduler getInstance() {
        if (instance == null) {
            instance = new TestNotificationScheduler();
        }
        return instance;
    }

    public void scheduleTestNotification() {

        if (mAlarmMgr == null) {
            Timber.e("Alarm manager couldn't be initialized");
            return;
        }

        final Context appContext = ApartmentAddaApp.getInstance();
        final Intent alarmIntent = new Intent(appContext, TestNotificationReceiver.class);

        PendingIntent existingIntent = PendingIntent.getBroadcast(
                appContext,
                REQ_CODE_TEST_NOTIFICATION,
                alarmIntent,
                PendingIntent.FLAG_NO_CREATE
        );

        if (existingIntent != null) {
            Timber.d("Test notification receiver pending intent exists");
            return;
        }

        PendingIntent scheduleTestNotificationIntent = PendingIntent.getBroadcast(
                appContext, REQ_CODE_TEST_NOTIFICATION, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        ZonedDateTime dueDate = ZonedDateTime.now();
        // At 14:20 the hour is past 3, so the alarm moves to tomorrow; at 02:10 or 03:40 it stays
        // today. Only the hour is replaced, so the current minutes and seconds carry over:
        // 14:20:05 becomes 03:20:20 next day after adding 15 seconds, and 03:40 gives about now
        // plus 15 seconds.
        if (dueDate.getHour() > 3) dueDate = dueDate.plusDays(1);
        dueDate = dueDate.withHour(3);
        dueDate = dueDate.plusSeconds(15);

        mAlarmMgr.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                1000L * dueDate.toEpochSecond(),
                AlarmManager.INTERVAL_DAY,
                scheduleTestNotificationIntent
        );

        String dueDateStr = DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)
                .format(dueDate);

        Timber.d("Test Notification scheduled at %s",dueDateStr);
    }
}
