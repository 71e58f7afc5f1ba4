/*
 * Test stand-in for the app's back-end: the home tab's landing call (HomeDataRepository ->
 * adda2/landing2021_ver1, parsed by HomeDataParser). The sections are computed from the resident's
 * flat in the community asked, its dues, unread notifications, the community's posts
 * ("adda_community") and the "home" block of data.json; lists are empty when the data has nothing
 * for them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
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
        List<JsonObject> flats = data.flatsOf(r, req.param("apt_id"));
        JsonObject flat = flats.isEmpty() ? null : flats.get(0);

        JsonObject d = new JsonObject();
        d.addProperty("apt_id", str(c, "id"));
        d.addProperty("flat_id", str(flat, "id"));
        d.addProperty("flat_name", str(flat, "name"));
        d.addProperty("landing_page_background_image", str(c, "background_image"));
        d.addProperty("notification_count", unreadNotifications(r));
        d.add("updates_order", arr(home, "updates_order"));
        d.add("updates", myUnitUpdates(flat));
        d.add("shortcuts", arr(home, "shortcuts"));
        d.add("community_updates", communityUpdates(r, c));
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

    /**
     * The community's topics (those of the resident's groups), polls, albums and live notices,
     * newest first, as CommunityUpdateDTO reads them; a card opens its item by action and target_id.
     */
    private JsonArray communityUpdates(JsonObject r, JsonObject c) {
        JsonObject community = str(c, "id").equals(str(data.community(), "id")) ? data.section("adda_community")
                : new JsonObject();
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject t : Data.objects(arr(community, "topics"))) {
            JsonObject group = null;
            for (JsonObject g : Data.objects(arr(community, "groups"))) {
                if (str(g, "id").equals(str(t, "group_id"))) {
                    group = g;
                }
            }
            boolean inGroup = !str(t, "group_id").isEmpty();
            if (bool(t, "is_topic_deleted")
                    || inGroup && !arr(group, "members").contains(new JsonPrimitive(str(r, "owner_id")))) {
                continue;
            }
            JsonObject u = card(inGroup ? "group" : "forum", str(t, "forum_topic_id"), str(t, "updated_date"),
                    str(t, "forum_owner_id"), str(t, "forum_owner_name"), str(t, "forum_flat"));
            u.addProperty("topic", str(t, "forum_topic"));
            u.addProperty("group_id", str(t, "group_id"));
            u.addProperty("group_name", str(group, "name"));
            u.addProperty("like_count", arr(t, "likers").size());
            u.addProperty("is_liked", arr(t, "likers").contains(new JsonPrimitive(str(r, "owner_id"))));
            u.addProperty("reply_count", Math.max(0, arr(t, "discussions").size() - 1));
            u.addProperty("action", inGroup ? "group_new_post" : "forum_new_post");
            u.addProperty("sub_target_id", (long) number(t, "group_id"));
            cards.add(u);
        }
        for (JsonObject p : Data.objects(arr(community, "polls"))) {
            JsonObject u = card("poll", str(p, "poll_poll_id"), str(p, "updated_date"),
                    str(p, "poll_owner_id"), str(p, "poll_owner_name"), str(p, "poll_flat"));
            u.addProperty("topic", str(p, "poll_topic"));
            u.addProperty("poll_status", "closed".equals(str(p, "poll_status")) ? -1 : 1);
            u.addProperty("action", "poll_new_create");
            cards.add(u);
        }
        for (JsonObject a : Data.objects(arr(community, "albums"))) {
            JsonObject owner = data.residentById(str(a, "gallery_owner_id"));
            JsonObject u = card("gallery", str(a, "gallery_id"), str(a, "updated_date"),
                    str(a, "gallery_owner_id"), str(a, "gallery_owner_name"), data.flatName(owner));
            JsonArray images = arr(a, "images");
            u.addProperty("gallery_id", (long) number(a, "gallery_id"));
            u.addProperty("gallery_name", str(a, "gallery_name"));
            u.addProperty("gallery_image_url", images.size() == 0 ? "" : str(images.get(0).getAsJsonObject(), "s3url"));
            u.addProperty("image_id", images.size() == 0 ? "" : str(images.get(0).getAsJsonObject(), "image_id"));
            u.addProperty("images_count", images.size());
            u.addProperty("action", "album_new_upload");
            cards.add(u);
        }
        for (JsonObject n : Data.objects(arr(community, "notices"))) {
            if (!bool(n, "is_active")) {
                continue;
            }
            JsonObject u = card("notice", str(n, "notice_id"), str(n, "notice_posted_date"),
                    str(n, "notice_owner_id"), str(n, "notice_name"), str(n, "notice_flat"));
            u.addProperty("notice_title", str(n, "notice_topic"));
            u.addProperty("topic", str(n, "notice_description"));
            u.addProperty("action", "notice_new_publish");
            cards.add(u);
        }
        cards.sort((a, b) -> str(b, "updated_date").compareTo(str(a, "updated_date")));
        JsonArray list = new JsonArray();
        cards.forEach(list::add);
        return list;
    }

    /** A community card with every text field CommunityUpdateDTO maps (empty unless its type sets it). */
    private JsonObject card(String type, String id, String date, String ownerId, String ownerName, String ownerFlat) {
        JsonObject u = new JsonObject();
        for (String key : new String[] {"gallery_name", "gallery_image_url", "group_id", "group_name", "image_id",
                "poll_id", "topic_id", "topic", "notice_formatted_description", "notice_title"}) {
            u.addProperty(key, "");
        }
        u.addProperty("convo_id", Long.parseLong(id));
        u.addProperty("convo_type", type);
        u.addProperty("updated_date", date);
        u.addProperty("owner_name", ownerName);
        u.addProperty("owner_flat", ownerFlat);
        u.addProperty("owner_image", str(data.residentById(ownerId), "profile_photo"));
        u.addProperty("target_id", Long.parseLong(id));
        return u;
    }

    /** One "open_my_unit" card when the flat has dues to pay. */
    private JsonArray myUnitUpdates(JsonObject flat) {
        JsonArray list = new JsonArray();
        double due = data.due(str(flat, "id"));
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
