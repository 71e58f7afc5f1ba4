/*
 * Registers, once, an inexact daily wake-up alarm that sends a broadcast to
 * TestNotificationReceiver shortly after 3 a.m. local time. A single lazily created instance holds
 * the alarm service. Scheduling again is skipped while a matching pending broadcast already
 * exists.
 */
package com.bralenia.adda.settings.notification.testing;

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
     * Identifies this pending broadcast. The existence check and the creation must use the same
     * code and intent to match.
     */
    private static final int REQ_CODE_TEST_NOTIFICATION = 4119;
    private final AlarmManager mAlarmMgr;
    private static TestNotificationScheduler instance;
    private TestNotificationScheduler(){
        mAlarmMgr = (AlarmManager) ApartmentAddaApp.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Created on the first call from the application context, so no caller's context is kept.
     */
    public static TestNotificationScheduler getInstance(){
        if (instance == null){
            instance = new TestNotificationScheduler();
        }
        return instance;
    }

    public void scheduleTestNotification() {
        if (mAlarmMgr == null){
            Timber.e("Alarm manager couldn't be initialized");
            return;
        }
        Context context = ApartmentAddaApp.getInstance();
        Intent notifyIntent = new Intent(context, TestNotificationReceiver.class);
        // FLAG_NO_CREATE returns only an existing matching PendingIntent, so a non-null result
        // means the alarm was already registered.
        PendingIntent sender = PendingIntent.getBroadcast(context, REQ_CODE_TEST_NOTIFICATION, notifyIntent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null){
            Timber.d("Test notification receiver pending intent exists");
            return;
        }
        sender = PendingIntent.getBroadcast(context, REQ_CODE_TEST_NOTIFICATION, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ZonedDateTime dateTime = ZonedDateTime.now();
        // For example, at 14:20 the date moves forward and the alarm is set for 03:00:15 tomorrow,
        // while at 01:10 it stays at 03:00:15 today.
        if (dateTime.getHour() > 3) dateTime = dateTime.plusDays(1);

        // Move to hour 3 of the day, 15 seconds later
        dateTime = dateTime.withHour(3).withMinute(0).withSecond(0).plusSeconds(15);

        // toEpochSecond gives seconds, which are multiplied by 1000 to get the millisecond trigger
        // time. The repeats are inexact, so the system may shift or batch them.
        mAlarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000 * dateTime.toEpochSecond(), AlarmManager.INTERVAL_DAY, sender);
        Timber.d("Test Notification scheduled at %s", DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM).format(dateTime));
    }

}
