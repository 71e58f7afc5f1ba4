package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationService;
import com.bralenia.adda.notifications.services.AddaFCMService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.Data;

/**
 * A visitor waiting at the gate, pushed to the resident: the verification service rings
 * with a full-screen prompt, and the resident approves or denies from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorVerificationTest extends GateTest {

    private VisitorVerificationService service;

    /**
     * The push the gate sends for a visitor at A-101, delivered to the app's FCM service; returns
     * the start of the verification service that it asks for.
     */
    private Intent push(String visitorId, String name) {
        JsonObject extra = new JsonObject();
        extra.addProperty("vis_id", visitorId);
        extra.addProperty("name", name);
        extra.addProperty("reason", "Guest");
        extra.addProperty("flat_id", 5001);
        extra.addProperty("flat_no", "A-101");
        extra.addProperty("ttl", System.currentTimeMillis() / 1000 + 120);
        extra.addProperty("verification_id", 77);
        Map<String, String> data = new HashMap<>();
        data.put("type", "alert_adda_app_to_app_v2");
        data.put("title", "Visitor at the gate");
        data.put("body", name + " is waiting at Main Gate");
        data.put("extra", extra.toString());
        AddaFCMService fcm = Robolectric.buildService(AddaFCMService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("gate@fcm.example").setData(data).build());

        Intent start = Screens.nextStartedService();
        assertEquals(VisitorVerificationService.ACTION_START_VERIFICATION, start.getAction());
        return start;
    }

    /** Visitor 6002's push, its ringing service and the prompt that the notification opens. */
    private Activity pushAndOpenPrompt() throws Exception {
        signIn("asha@example.com", "asha1234");
        Application app = RuntimeEnvironment.getApplication();
        Intent start = push("6002", "Sunil Mehta");
        service = Robolectric.buildService(VisitorVerificationService.class, start).create().startCommand(0, 1).get();
        // The prompt binds to the running service, as the system would connect it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VisitorVerificationService.class), service.onBind(start));
        Screens.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification ringing = shadowOf(service).getLastForegroundNotification();
        Intent prompt = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        Activity activity = Screens.start(prompt);
        GateScreens.awaitText(activity, "Sunil Mehta");
        return activity;
    }

    /** Hands the command the prompt sent to the running service, as the system would. */
    private JsonObject deliverAnswer() {
        Intent verify;
        do {
            // Skips the prompt's own start of the service it binds to.
            verify = Screens.nextStartedService();
        } while (verify != null && !VisitorVerificationService.ACTION_VERIFY_VISITOR.equals(verify.getAction()));
        assertEquals(VisitorVerificationService.ACTION_VERIFY_VISITOR, verify.getAction());
        return answer(verify);
    }

    /** Runs an answer command in the service and returns the response the server stored. */
    private JsonObject answer(Intent verify) {
        service.onStartCommand(verify, 0, 2);
        Screens.await(() -> GateScreens.list(server, "visitor_responses").size() == 1);
        return GateScreens.list(server, "visitor_responses").get(0).getAsJsonObject();
    }

    @Test
    public void theResidentApprovesTheVisitorFromThePrompt() throws Exception {
        Activity prompt = pushAndOpenPrompt();
        GateScreens.tap(prompt.findViewById(R.id.iv_approve));
        JsonObject answer = deliverAnswer();
        assertEquals("6002", Data.str(answer, "vis_id"));
        assertEquals(1, Data.integer(answer, "is_approved"));
        assertEquals(77, Data.integer(answer, "vis_verification_id"));
        assertEquals("Approved by", Data.str(GateScreens.find(server, "visitors", "attendance_visitor_id", "6002"), "action"));
    }

    @Test
    public void theOlderOfTwoRingingVisitorsIsDeniedFromItsOwnNotification() throws Exception {
        signIn("asha@example.com", "asha1234");
        service = Robolectric.buildService(VisitorVerificationService.class, push("6002", "Sunil Mehta"))
                .create().startCommand(0, 1).get();
        Screens.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification older = shadowOf(service).getLastForegroundNotification();
        service.onStartCommand(push("6001", "Kiran Courier"), 0, 2);
        Screens.await(() -> shadowOf(service).getLastForegroundNotification() != older);
        // The first action of the older notification is its Deny.
        JsonObject answer = answer(shadowOf(older.actions[0].actionIntent).getSavedIntent());
        assertEquals("6002", Data.str(answer, "vis_id"));
        assertEquals(-1, Data.integer(answer, "is_approved"));
    }

    @Test
    public void aDenialIsSentWithItsOwnCode() throws Exception {
        Activity prompt = pushAndOpenPrompt();
        GateScreens.tap(prompt.findViewById(R.id.iv_deny));
        assertEquals(-1, Data.integer(deliverAnswer(), "is_approved"));
        assertEquals("Denied by", Data.str(GateScreens.find(server, "visitors", "attendance_visitor_id", "6002"), "action"));
    }
}
