/*
 * Test stand-in for the app's back-end: notification calls (the notification list, marking read,
 * the resolve call behind a tapped notification, the FCM token) and the notification, e-mail and
 * gate-broadcast settings. Field names follow the app's callers: NotificationListViewModel,
 * DeleteNotificationService, PushMessageResolverViewModel, AddaFCMService,
 * NotificationSettingsViewModel, EmailNotificationSettingsViewModel, GateBroadcastSettingRepository,
 * GatekeeperSettingsActivity, TestNotificationTask and PushMessageHandler (visitor push receipts); and
 * files/<name>, the downloadable (JSON) documents under notify.files, for DownloadFileActivity.
 * Notifications come from the "notifications" list; settings from the "notify" section, where what the
 * app saves is stored per resident.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Data.bool;
import static stubserver.Data.integer;
import static stubserver.Data.number;
import static stubserver.Data.obj;
import static stubserver.Data.objects;
import static stubserver.Data.str;

final class NotifyRoutes {
    private final Data data;

    NotifyRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/getAllNotificationsNew_ver2", this::list);
        server.route("api/markAllNotificationsRead", this::markAllRead);
        server.route("api/markSingleNotificationRead", this::markOneRead);
        server.route("adda2/getNotificationData_ver2", this::content);
        server.route("api/updateDeviceRegistration", this::deviceToken);
        server.route("adda2/getNotificationSettings", this::notificationSettings);
        server.route("adda2/setNotificationPreferences_ver2", this::saveNotificationSettings);
        server.route("adda2/getEmailSettings", this::emailSettings);
        server.route("adda2/updateEmailNotificationSettings", this::saveEmailSettings);
        server.route("adda2/getGateBroadcastNotificationSettings", this::gateBroadcasts);
        server.route("adda2/setGateBroadcastNotificationPreferences", this::saveGateBroadcasts);
        server.route("adda2/appToAppPreferencesVer2", this::gatekeeperAlerts);
        server.route("adda2/updateVonaNotificationSound", this::alertTone);
        server.route("adda2/updateVonaReceivedTime", this::vonaReceived);
        server.route("adda2/testNotification", req -> testNotification(req, "test_notification"));
        server.route("adda2/testSilentNotification", req -> testNotification(req, "test_silent_notification"));
        server.route("adda2/testNotificationResult", this::testResult);
        server.route("api/index_load", this::visitorEntry);
        server.route("api/updatePersonalProfile", this::saveVisitorEntry);
        for (String name : data.section("notify").getAsJsonObject("files").keySet()) {
            server.route("files/" + name, req -> Reply.raw(data.section("notify").getAsJsonObject("files").get(name).deepCopy()));
        }
    }

    // ---- the notification list ----

    /** user={limit, skip, category}: the resident's notifications, newest first, one page of them. */
    private Reply list(Request req) {
        JsonObject r = req.resident();
        JsonObject user = req.json("user");
        int limit = user.has("limit") ? integer(user, "limit") : 20;
        int skip = user.has("skip") ? integer(user, "skip") : 0;
        List<JsonObject> mine = mine(r);
        mine.sort((a, b) -> Double.compare(number(b, "timestamp"), number(a, "timestamp")));
        JsonArray page = new JsonArray();
        for (int i = skip; i < mine.size() && i < skip + limit; i++) {
            page.add(message(mine.get(i)));
        }
        return Reply.success().put("notifications", page).put("count", new JsonPrimitive(mine.size()));
    }

    /** info={read:true, important, apt_id}: every notification of the resident is read. */
    private Reply markAllRead(Request req) {
        JsonObject r = req.resident();
        for (JsonObject n : mine(r)) {
            n.addProperty("read", true);
        }
        return Reply.raw(new JsonArray());
    }

    /** info={notification_id, read}: one notification of the resident is read. */
    private Reply markOneRead(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject n = data.find("notifications", "id", str(info, "notification_id"));
        if (n == null || !str(n, "owner_id").equals(str(r, "owner_id"))) {
            return Reply.error("Notification not found.");
        }
        n.addProperty("read", !info.has("read") || bool(info, "read"));
        return Reply.raw(new JsonArray());
    }

    /**
     * info={action, notification_id, target_id, subtarget_id}: what the notification points to. The
     * notification's "content" object (keys by type, such as notice or link) is sent as it is, with
     * its body as message_body.
     */
    private Reply content(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject n = data.find("notifications", "id", str(info, "notification_id"));
        if (n == null || !str(n, "owner_id").equals(str(r, "owner_id"))) {
            return Reply.error("Notification not found.");
        }
        Reply reply = Reply.success().put("message_body", str(n, "body"));
        JsonObject content = obj(n, "content");
        if (content != null) {
            for (Map.Entry<String, JsonElement> e : content.entrySet()) {
                reply.put(e.getKey(), e.getValue().deepCopy());
            }
        }
        return reply;
    }

    /** data={device_token}: the resident's FCM token. */
    private Reply deviceToken(Request req) {
        JsonObject r = req.resident();
        String token = str(req.json("data"), "device_token");
        tokens().addProperty(str(r, "owner_id"), token);
        return Reply.success();
    }

    // ---- settings ----

    /** The notification types, each on or off as this resident last saved them. */
    private Reply notificationSettings(Request req) {
        JsonObject r = req.resident();
        JsonObject data = new JsonObject();
        data.add("notification_settings", settings("notification_settings", "saved_notification_settings", r));
        return Reply.data(data);
    }

    /** notifications={action: enabled, ...}. */
    private Reply saveNotificationSettings(Request req) {
        JsonObject r = req.resident();
        store("saved_notification_settings", r, req.json("notifications"));
        return Reply.success().message("Notification settings updated successfully");
    }

    /** info={owner_id}: the e-mail types, each on or off. */
    private Reply emailSettings(Request req) {
        JsonObject r = req.resident();
        JsonObject data = new JsonObject();
        data.add("email_settings", settings("email_settings", "saved_email_settings", r));
        return Reply.data(data);
    }

    /** notifications={action: enabled, ...} (sent as text). */
    private Reply saveEmailSettings(Request req) {
        JsonObject r = req.resident();
        store("saved_email_settings", r, JsonParser.parseString(req.param("notifications")).getAsJsonObject());
        return Reply.success().message("Email settings updated successfully");
    }

    /** The companies whose gate broadcasts the resident may get, each with "enable" as last saved. */
    private Reply gateBroadcasts(Request req) {
        JsonObject r = req.resident();
        JsonObject notify = data.section("notify");
        JsonObject saved = notify.has("saved_gate_broadcasts") ? obj(notify.getAsJsonObject("saved_gate_broadcasts"), str(r, "owner_id")) : null;
        JsonArray out = new JsonArray();
        for (JsonObject b : objects(notify.getAsJsonArray("gate_broadcasts"))) {
            JsonObject copy = b.deepCopy();
            if (saved != null && saved.has(str(b, "broadcast_id"))) {
                copy.add("enable", saved.get(str(b, "broadcast_id")));
            }
            out.add(copy);
        }
        return Reply.success().put("broadcast_notification_settings", out);
    }

    /** info={broadcast_list:[{broadcast_id, enable, ...}]}. */
    private Reply saveGateBroadcasts(Request req) {
        JsonObject r = req.resident();
        JsonObject values = new JsonObject();
        for (JsonObject b : objects(req.json("info").getAsJsonArray("broadcast_list"))) {
            values.add(str(b, "broadcast_id"), b.get("enable"));
        }
        store("saved_gate_broadcasts", r, values);
        return Reply.success().message("Gate broadcast settings updated");
    }

    /** info={case:fetch} or {case:update, vona_status, ivr_status}: the resident's gatekeeper alerts. */
    private Reply gatekeeperAlerts(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        if ("update".equals(str(info, "case"))) {
            JsonObject values = new JsonObject();
            values.add("vona_status", info.get("vona_status"));
            values.add("ivr_status", info.get("ivr_status"));
            store("saved_gatekeeper_alerts", r, values);
            return Reply.success().message("Your setting has been updated");
        }
        Reply reply = Reply.success();
        for (Map.Entry<String, JsonElement> e : gatekeeper(r).entrySet()) {
            reply.put(e.getKey(), e.getValue());
        }
        return reply;
    }

    /** sound=<tone file name>. */
    private Reply alertTone(Request req) {
        JsonObject values = new JsonObject();
        values.addProperty("vona_sound", req.param("sound"));
        store("saved_gatekeeper_alerts", req.resident(), values);
        return Reply.success();
    }

    /** info=[{avev_id, received_at}]: when visitor-approval pushes reached the phone. */
    private Reply vonaReceived(Request req) {
        req.resident();
        JsonObject notify = data.section("notify");
        if (!notify.has("vona_received")) {
            notify.add("vona_received", new JsonArray());
        }
        notify.getAsJsonArray("vona_received").addAll(JsonParser.parseString(req.param("info")).getAsJsonArray());
        return Reply.success();
    }

    /**
     * A test notification for the resident: kept in the notification list, to be pushed by FCM (in
     * tests, the test delivers it). Answers its id and the troubleshooting hints (call-based alerts,
     * app update, FAQ page) the self-test screen keeps.
     */
    private Reply testNotification(Request req, String type) {
        JsonObject r = req.resident();
        JsonArray list = data.list("notifications");
        JsonObject n = new JsonObject();
        n.addProperty("id", "t" + (list.size() + 1));
        n.addProperty("owner_id", str(r, "owner_id"));
        n.addProperty("type", type);
        n.addProperty("title", "Test notification");
        n.addProperty("body", "If you can see this, notifications reach your phone.");
        n.addProperty("target_id", 0);
        n.addProperty("sub_target_id", 0);
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        n.addProperty("read", false);
        list.add(n);
        JsonObject help = data.section("notify").getAsJsonObject("self_test");
        return Reply.success().put("notification_id", str(n, "id"))
                .put("should_enable_IVR", help.get("should_enable_IVR"))
                .put("should_update_app", help.get("should_update_app"))
                .put("faq_url", req.baseUrl + str(help, "faq_path"));
    }

    /** info={test_result, time_elapsed, fcm_token, other}: kept per resident. */
    private Reply testResult(Request req) {
        JsonObject r = req.resident();
        JsonObject notify = data.section("notify");
        if (!notify.has("test_results")) {
            notify.add("test_results", new JsonArray());
        }
        JsonObject result = req.json("info").deepCopy();
        result.addProperty("owner_id", str(r, "owner_id"));
        notify.getAsJsonArray("test_results").add(result);
        return Reply.success();
    }

    /** info={case:"myflat.settings", flat_id}: whether visitor-entry notifications reach this flat. */
    private Reply visitorEntry(Request req) {
        JsonObject info = req.json("info");
        if (!"myflat.settings".equals(str(info, "case"))) {
            return null;
        }
        req.resident();
        JsonObject notify = data.section("notify");
        JsonObject byFlat = notify.getAsJsonObject("visitor_entry_by_flat");
        String flatId = str(info, "flat_id");
        return Reply.success()
                .put("flat_id", new JsonPrimitive(Long.parseLong(flatId)))
                .put("is_flat_app_to_app_notification_enabled",
                        new JsonPrimitive(!byFlat.has(flatId) || integer(byFlat, flatId) == 1))
                .put("note", str(notify, "visitor_entry_note"));
    }

    /** info={action:"update_app_to_app_settings", flat_id, status:1|0}. */
    private Reply saveVisitorEntry(Request req) {
        JsonObject info = req.json("info");
        if (!"update_app_to_app_settings".equals(str(info, "action"))) {
            return null;
        }
        req.resident();
        data.section("notify").getAsJsonObject("visitor_entry_by_flat").addProperty(str(info, "flat_id"), integer(info, "status"));
        return Reply.success().message("Settings updated");
    }

    // ---- helpers ----

    private JsonObject gatekeeper(JsonObject r) {
        JsonObject notify = data.section("notify");
        JsonObject out = notify.getAsJsonObject("gatekeeper_alerts").deepCopy();
        JsonObject saved = notify.has("saved_gatekeeper_alerts") ? obj(notify.getAsJsonObject("saved_gatekeeper_alerts"), str(r, "owner_id")) : null;
        if (saved != null) {
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    private List<JsonObject> mine(JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : objects(data.list("notifications"))) {
            if (str(n, "owner_id").equals(str(r, "owner_id"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** {notify:{title, body}, data:{_id, type, title, body, targetId, subTargetId, aptId, timestamp[, extra]}}. */
    private JsonObject message(JsonObject n) {
        JsonObject notify = new JsonObject();
        notify.addProperty("title", str(n, "title"));
        notify.addProperty("body", str(n, "body"));
        JsonObject m = new JsonObject();
        m.addProperty("_id", str(n, "id"));
        m.addProperty("type", str(n, "type"));
        m.addProperty("title", str(n, "title"));
        m.addProperty("body", str(n, "body"));
        m.addProperty("targetId", (long) number(n, "target_id"));
        m.addProperty("subTargetId", (long) number(n, "sub_target_id"));
        m.addProperty("aptId", data.community().get("id").getAsLong());
        m.addProperty("timestamp", (long) number(n, "timestamp"));
        if (n.has("extra")) {
            m.add("extra", n.get("extra").deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("notify", notify);
        o.add("data", m);
        return o;
    }

    private JsonObject tokens() {
        JsonObject notify = data.section("notify");
        if (!notify.has("device_tokens")) {
            notify.add("device_tokens", new JsonObject());
        }
        return notify.getAsJsonObject("device_tokens");
    }

    /** The list under notify.<listKey>, with "enabled" taken from what the resident saved, if anything. */
    private JsonArray settings(String listKey, String savedKey, JsonObject r) {
        JsonObject notify = data.section("notify");
        JsonObject saved = notify.has(savedKey) ? obj(notify.getAsJsonObject(savedKey), str(r, "owner_id")) : null;
        JsonArray out = new JsonArray();
        if (notify.has(listKey)) {
            for (JsonObject s : objects(notify.getAsJsonArray(listKey))) {
                JsonObject copy = s.deepCopy();
                if (saved != null && saved.has(str(s, "action"))) {
                    copy.addProperty("enabled", bool(saved, str(s, "action")));
                }
                out.add(copy);
            }
        }
        return out;
    }

    private void store(String savedKey, JsonObject r, JsonObject values) {
        JsonObject notify = data.section("notify");
        if (!notify.has(savedKey)) {
            notify.add(savedKey, new JsonObject());
        }
        JsonObject byOwner = notify.getAsJsonObject(savedKey);
        JsonObject mine = byOwner.has(str(r, "owner_id")) ? byOwner.getAsJsonObject(str(r, "owner_id")) : new JsonObject();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            mine.add(e.getKey(), e.getValue().deepCopy());
        }
        byOwner.add(str(r, "owner_id"), mine);
    }
}
