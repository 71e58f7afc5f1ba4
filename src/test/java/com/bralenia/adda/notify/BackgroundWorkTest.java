package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.ADDAController;
import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.provider.ADDAContract;
import com.bralenia.adda.tasks.ADDAPostSyncService;
import com.bralenia.adda.tasks.RegistrationCallTimerService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Job 6: background work (network changes with queued clubhouse openings, the OTP call timer; queued posts: PostSyncTest). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signInAsAsha() throws Exception {
        signIn("asha@example.com", "asha1234");
    }

    @Test
    public void queuedClubhouseOpeningsAreSentWhenTheNetworkComesBack() {
        List<Boolean> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra("network_status", false));
            }
        }, new IntentFilter("network_state_changed"));
        // first a network change with nothing queued
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        // then an opening that failed to reach the server, kept as ClubhouseAccessViewModel keeps it
        JsonArray queue = new JsonArray();
        JsonObject opening = new JsonObject();
        opening.addProperty("id", 41);
        opening.addProperty("time", "2026-12-18 09:30:00");
        queue.add(opening);
        PreferenceHelper.getInstance().saveString("clubhouse_opened_times", queue.toString());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.await(() -> server.requests("adda2/clubhouse_open").size() == 1);
        Screens.await(() -> "[]".equals(PreferenceHelper.getInstance().getString("clubhouse_opened_times", "")));

        assertTrue(server.requests("adda2/clubhouse_open").get(0).param("info").contains("2026-12-18 09:30:00"));
        assertEquals(2, states.size());
        assertTrue(states.get(1));
    }

    @Test
    public void theOtpCallTimerEndsAfterTwoMinutes() {
        List<Intent> ended = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(intent);
            }
        }, new IntentFilter(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));
        Robolectric.buildService(RegistrationCallTimerService.class).create().startCommand(0, 1);
        assertEquals(RegistrationCallTimerService.CALL_TIMER_STARTED,
                PreferenceHelper.getInstance().getInt(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));

        Screens.idle(119_000);
        assertEquals(0, ended.size());
        Screens.idle(1_000);
        assertEquals(1, ended.size());
        assertEquals(RegistrationCallTimerService.CALL_TIMER_ENDED,
                PreferenceHelper.getInstance().getInt(RegistrationCallTimerService.PREF_CALL_TIMER_STATUS));
    }
}
