/*
 * Test stand-in for the app's back-end: the home tab's landing call (HomeDataRepository ->
 * adda2/landing2021_ver1, parsed by HomeDataParser). The sections are computed from the resident's
 * flat, its dues, unread notifications and the "home" block of data.json; lists are empty when the
 * data has nothing for them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import static stubserver.Data.arr;
import static stubserver.Data.bool;
import static stubserver.Data.number;
import static stubserver.Data.obj;
import static stubserver.Data.str;

final class HomeRoutes {
    private final Data data;

    HomeRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/landing2021_ver1", this::landing);
        server.route("adda2/alertGatekeeper", this::alertGatekeeper);
    }

    /** apt_id, md5_of_data (+auth): the landing sections, when they differ from the app's md5. */
    private Reply landing(Request req) {
        JsonObject r = req.resident();
        if (!data.isMember(r, req.param("apt_id"))) {
            return Reply.error("You are not a member of this community.");
        }
        JsonObject c = data.community(req.param("apt_id"));
        JsonObject home = data.section("home");
        JsonObject flat = data.flat(str(r, "flat_id"));

        JsonObject d = new JsonObject();
        d.addProperty("apt_id", str(c, "id"));
        d.addProperty("flat_id", str(flat, "id"));
        d.addProperty("flat_name", str(flat, "name"));
        d.addProperty("landing_page_background_image", str(c, "background_image"));
        d.addProperty("notification_count", unreadNotifications(r));
        d.add("updates_order", arr(home, "updates_order"));
        d.add("updates", myUnitUpdates(flat));
        d.add("shortcuts", arr(home, "shortcuts"));
        d.add("community_updates", new JsonArray());
        d.add("discover", arr(home, "discover"));
        d.add("discover_xo", arr(home, "discover_xo"));
        d.add("discover_pager", arr(home, "discover_pager"));
        d.add("discover_dynamic", arr(home, "discover_dynamic"));
        d.addProperty("discover_dynamic_heading", str(home, "discover_dynamic_heading"));
        d.add("get_help", arr(home, "get_help"));
        d.add("in_app_marketing_notification", arr(home, "in_app_marketing_notification"));
        JsonObject gk = obj(c, "gk_configuration");
        JsonObject panic = new JsonObject();
        panic.add("panic_encoders", arr(gk, "panic_encoders"));
        panic.add("panic_alert_level", gk.has("panic_alert_level") ? gk.get("panic_alert_level") : null);
        panic.add("others_mobile", arr(r, "panic_contacts"));
        d.add("panic_alert_configuration", panic);
        return Reply.data(AccountRoutes.withMd5(d, req.param("md5_of_data")));
    }

    /** info {flat_id, lat, long} (+auth): the panic alert is kept in home.panic_alerts for the gate. */
    private Reply alertGatekeeper(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject flat = data.flat(str(info, "flat_id"));
        if (flat == null) {
            return Reply.error("Unknown flat.");
        }
        JsonObject home = data.section("home");
        if (!home.has("panic_alerts")) {
            home.add("panic_alerts", new JsonArray());
        }
        info.addProperty("owner_id", str(r, "owner_id"));
        home.getAsJsonArray("panic_alerts").add(info);
        return Reply.success().message("The gatekeeper has been alerted to " + str(flat, "name") + ".");
    }

    private int unreadNotifications(JsonObject r) {
        int count = 0;
        for (JsonObject n : Data.objects(data.list("notifications"))) {
            if (str(n, "owner_id").equals(str(r, "owner_id")) && !bool(n, "read")) {
                count++;
            }
        }
        return count;
    }

    /** One "open_my_unit" card when the flat has dues to pay. */
    private JsonArray myUnitUpdates(JsonObject flat) {
        JsonArray list = new JsonArray();
        double due = number(flat, "due");
        if (flat != null && due > 0) {
            JsonObject currency = obj(data.community(), "currency");
            String amount = String.format(Locale.US, "%,.2f", due);
            amount = bool(currency, "symbol_on_right") ? amount + " " + str(currency, "symbol")
                    : str(currency, "symbol") + " " + amount;
            JsonObject u = new JsonObject();
            u.addProperty("type", "open_my_unit");
            u.addProperty("title", amount + " due for " + str(flat, "name"));
            u.addProperty("tag_text", str(obj(data.community(), "labels"), "dues"));
            u.addProperty("category", "dues");
            u.addProperty("hex_color", str(obj(data.section("home"), "colors"), "dues"));
            u.addProperty("name", str(flat, "name"));
            u.addProperty("current_status", 0);
            u.addProperty("id", (long) number(flat, "id"));
            list.add(u);
        }
        return list;
    }
}
