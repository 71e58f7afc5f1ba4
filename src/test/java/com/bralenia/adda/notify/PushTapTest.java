/*
 * Posts notices through the app's FCM service with the helpers from PushArrivalTest, then acts on
 * the tray entry as a user would: its content intent starts the main screen and its delete intent
 * runs the delete service. The checks read the resolver text through NotifyScreens, the latest
 * dialog shown, and the requests and notification records the test server holds.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import android.app.AlertDialog;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.notifications.services.AddaFCMService;
import com.bralenia.adda.notifications.services.DeleteNotificationService;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Tapping a tray notification opens what it points to; swiping one away marks it read. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest extends AppTest {

    private AddaFCMService fcm;

    @Before
    public void signInAndStartService() throws Exception {
        signIn("asha@example.com", "asha1234");
        fcm = Robolectric.buildService(AddaFCMService.class).create().get();
    }

    @Test
    public void tappingANoticeOpensTheMainScreenWithTheServersText() throws Exception {
        PushArrivalTest.receive(fcm, PushArrivalTest.push("9001", "notice", "Water supply", "Tap to read"));
        Notification shown = PushArrivalTest.inTray("Water supply");

        // The shadow returns the intent wrapped in the PendingIntent, which the test then starts
        // itself instead of sending.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Activity main = Screens.start(tap);
        // The body is empty while the server's text is on its way.
        Screens.await(() -> NotifyScreens.resolverBody(main) != null
                && !NotifyScreens.resolverBody(main).equals("Tap to read") && !NotifyScreens.resolverBody(main).isEmpty());

        // The shown text is the server's record for 9001, not the "Tap to read" body of the push.
        assertEquals("Water supply will be off on Sunday 10:00-14:00.", NotifyScreens.resolverBody(main));
        JsonObject info = server.requests("adda2/getNotificationData_ver2").get(0).json("info");
        assertEquals("9001", info.get("notification_id").getAsString());
    }

    @Test
    public void swipingAnOlderNotificationAwayMarksThatOneRead() throws Exception {
        PushArrivalTest.receive(fcm, PushArrivalTest.push("9001", "notice", "Water supply", "Water off on Sunday"));
        Map<String, String> newer = PushArrivalTest.push("9002", "notice", "Lift service", "Lift B is serviced on Monday");
        // A later timestamp makes 9002 the newer notice, so the swipe below acts on the older of
        // two.
        newer.put("timestamp", "1700000500");
        PushArrivalTest.receive(fcm, newer);

        Intent swipe = shadowOf(PushArrivalTest.inTray("Water supply").deleteIntent).getSavedIntent();
        // The delete intent's service is built and started by hand, since Robolectric does not run
        // it.
        Robolectric.buildService(DeleteNotificationService.class, swipe).create().startCommand(0, 1);
        Screens.await(() -> server.requests("api/markSingleNotificationRead").size() == 1);

        assertEquals("9001", server.requests("api/markSingleNotificationRead").get(0).json("info")
                .get("notification_id").getAsString());
        assertTrue(server.data().find("notifications", "id", "9001").get("read").getAsBoolean());
        // 9002 stays unread, so only the swiped id is marked and not every notice around it.
        assertFalse(server.data().find("notifications", "id", "9002").get("read").getAsBoolean());
    }

    /**
     * Finds the tray entry by the push's title and starts what its content intent names; if
     * nothing was posted, inTray returns null and this throws.
     */
    private Activity tap(Map<String, String> push) throws Exception {
        PushArrivalTest.receive(fcm, push);
        Intent tap = shadowOf(PushArrivalTest.inTray(push.get("title")).contentIntent).getSavedIntent();
        return Screens.start(tap);
    }

    @Test
    public void aPushWithoutAnApartmentOpensInTheCurrentOneWithoutAskingToSwitch() throws Exception {
        Map<String, String> push = PushArrivalTest.push("9002", "notice", "Lift service", "Tap to read");
        // Without aptId the tap has no apartment to compare with the current one.
        push.remove("aptId");
        Activity main = tap(push);
        Screens.await(() -> "Lift B will be serviced on Monday morning.".equals(NotifyScreens.resolverBody(main)));

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no dialog was shown at all, or when the latest one is not the
        // switch-apartment prompt.
        assertTrue(last == null || !main.getString(R.string.switch_apt).equals(String.valueOf(shadowOf(last).getTitle())));
    }

    @Test
    public void aPushOfAnotherApartmentAsksToSwitchFirst() throws Exception {
        Map<String, String> push = PushArrivalTest.push("9002", "notice", "Lift service", "Tap to read");
        // 202 names an apartment other than the one in use, so the tap must ask before opening.
        push.put("aptId", "202");
        Activity main = tap(push);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.switch_apt), shadowOf(ask).getTitle().toString());
        // Until the user answers, no resolver screen exists and no notification data has been
        // fetched.
        assertEquals(null, NotifyScreens.resolver(main));
        assertEquals(0, server.requests("adda2/getNotificationData_ver2").size());
    }
}
