/*
 * Drives the app's FCM service directly with hand-built data pushes and checks where each kind of
 * push ends up: in the notification tray, as a started service, as a local broadcast or as a
 * request to the test server. Each test signs in, builds the service, fills a data map with
 * push(), feeds it through receive(), and then inspects the shadow NotificationManager, the next
 * started service, the captured broadcasts or the requests the server recorded. The static helpers
 * push, receive and inTray are shared with the other notification tests in this package.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.Screens;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationService;
import com.bralenia.adda.notifications.services.AddaFCMService;
import com.bralenia.adda.services.MessageResolverService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push reaching the app's FCM service, and what it is handed to by its type. */
@RunWith(RobolectricTestRunner.class)
public class PushArrivalTest extends AppTest {

    /**
     * Built afresh before each test, so no test sees another test's service.
     */
    private AddaFCMService fcm;

    @Before
    public void signInAndStartService() throws Exception {
        // Signing in comes first, so the service is created with a session already in place.
        signIn("asha@example.com", "asha1234");
        // create() runs the service's onCreate; pushes are then delivered by calling
        // onMessageReceived directly rather than through FCM.
        fcm = Robolectric.buildService(AddaFCMService.class).create().get();
    }

    /**
     * Returns a mutable payload that always carries apartment 101 and the same timestamp; callers
     * overwrite or add keys on it before calling receive.
     */
    static Map<String, String> push(String id, String type, String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("_id", id);
        data.put("type", type);
        data.put("title", title);
        data.put("body", body);
        // The notice test expects this value as the channel id, so changing it changes which
        // channel a notice is posted on.
        data.put("aptId", "101");
        data.put("timestamp", "1700000000");
        return data;
    }

    static void receive(AddaFCMService fcm, Map<String, String> data) {
        // Only the data part is set, so the service sees a data message with no notification
        // block; the sender string only satisfies the builder.
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        // Idling runs work the service posted to the main looper before the caller inspects the
        // tray or the broadcasts.
        Screens.idle();
    }

    static List<Notification> tray() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Matches on the title extra and returns null when nothing matches; String.valueOf turns a
     * missing title into the text "null", so the loop never throws.
     */
    static Notification inTray(String title) {
        for (Notification n : tray()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /**
     * The returned list is filled live by the receiver, so a test must call this before the push
     * it wants to hear about.
     */
    private List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void aNoticePushIsShownInTheTrayOnItsApartmentsChannel() {
        receive(fcm, push("9001", "notice", "Water supply", "Water off on Sunday"));

        Notification shown = inTray("Water supply");
        assertNotNull("tray: " + tray(), shown);
        assertEquals("Water off on Sunday", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The channel id is the push's aptId, 101 from push().
        assertEquals("101", shown.getChannelId());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's name is not in the push data, so this checks that the app names the
        // channel for the apartment itself.
        assertEquals("Lakeview Residency", String.valueOf(nm.getNotificationChannel("101").getName()));
    }

    @Test
    public void aPanicPushIsAFullScreenAlertOnThePanicChannel() {
        receive(fcm, push("9100", "alert_panic_button_pressed", "Panic alert", "A-102 pressed the panic button"));

        Notification shown = inTray("Panic alert");
        assertNotNull("tray: " + tray(), shown);
        assertEquals("panic_notification", shown.getChannelId());
        // A full-screen intent lets the alert open an activity instead of only sitting in the
        // tray.
        assertNotNull(shown.fullScreenIntent);
    }

    @Test
    public void aVisitorApprovalPushStartsTheVerificationService() {
        Map<String, String> data = push("9101", "alert_adda_app_to_app_v2", "Visitor at the gate", "Ravi Kumar wants to come in");
        // The ttl is an absolute epoch second two minutes ahead, so the visitor request is still
        // valid when the service reads it.
        long ttl = System.currentTimeMillis() / 1000 + 120;
        // extra is a JSON string inside the data map; verification_id 55 is the value expected
        // later in the received-time report.
        data.put("extra", "{\"vis_id\":\"v77\",\"name\":\"Ravi Kumar\",\"phone\":\"9876500002\",\"ttl\":" + ttl
                + ",\"verification_id\":55,\"flat_id\":\"1\",\"flat_no\":\"A-101\",\"apt_Id\":\"101\"}");
        receive(fcm, data);

        Intent started = Screens.nextStartedService();
        assertNotNull(started);
        assertEquals(VisitorVerificationService.class.getName(), started.getComponent().getClassName());
        // The approval goes to the verification service instead of the tray, so nothing with its
        // title is posted.
        assertEquals(null, inTray("Visitor at the gate"));
        // The received-time report is sent in the background, hence the wait before reading its
        // parameters.
        Screens.await(() -> server.requests("adda2/updateVonaReceivedTime").size() == 1);
        assertTrue(server.requests("adda2/updateVonaReceivedTime").get(0).param("info").contains("55"));
    }

    @Test
    public void aDirectMessagePushIsShownAndPassedToTheOpenConversation() {
        List<Intent> dm = listen("com.adda.dm_broadcast");
        Map<String, String> data = push("9102", "direct_message", "Ravi Kumar", "See you at the meeting");
        // targetId 2002 comes back in the broadcast as the long extra sender_id.
        data.put("targetId", "2002");
        data.put("extra", "{\"name\":\"Ravi Kumar\"}");
        receive(fcm, data);

        assertNotNull(inTray("Ravi Kumar"));
        assertEquals(1, dm.size());
        assertEquals("See you at the meeting", dm.get(0).getStringExtra("msg"));
        assertEquals(2002L, dm.get(0).getLongExtra("sender_id", 0));
    }

    @Test
    public void aSilentSelfTestPushIsOnlyReportedToTheTest() {
        List<Intent> test = listen("test.notification.action");
        receive(fcm, push("9103", "test_silent_notification", "Test", "Silent test"));

        assertEquals(1, test.size());
        assertEquals("9103", test.get(0).getStringExtra("notification_id"));
        // The silent self-test only broadcasts its id; nothing is posted to the tray.
        assertEquals(null, inTray("Test"));
    }

    @Test
    public void aPushWithOnlyAnIdIsFetchedFromTheServerAndShown() {
        // This payload uses action and id instead of type and _id and has no title or body, so the
        // service must fetch the text.
        Map<String, String> data = new HashMap<>();
        data.put("action", "notice");
        data.put("id", "9001");
        receive(fcm, data);

        Intent started = Screens.nextStartedService();
        assertEquals(MessageResolverService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test builds the resolver
        // from the captured intent and starts it by hand.
        Robolectric.buildService(MessageResolverService.class, started).create().startCommand(0, 1);
        Screens.await(() -> inTray("Water supply") != null);
        // The resolver asked the server for notification 9001, and the tray entry it posted
        // carries the server's title.
        assertEquals("9001", server.requests("adda2/getNotificationNewFormat").get(0).json("info")
                .get("notification_id").getAsString());
    }

    @Test
    public void aNewTokenIsKeptAndSentToTheServer() {
        fcm.onNewToken("fcm-token-42");
        // Registration is sent in the background; the wait is for exactly one request.
        Screens.await(() -> server.requests("api/updateDeviceRegistration").size() == 1);

        assertEquals("fcm-token-42", FCMRegistrationHelper.getToken());
        assertTrue(server.requests("api/updateDeviceRegistration").get(0).param("data").contains("fcm-token-42"));
    }
}
