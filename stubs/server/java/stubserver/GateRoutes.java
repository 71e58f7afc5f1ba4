/*
 * Test stand-in for the app's back-end: the gate calls. Visitors (the flat's visitor log, expected
 * and repeat visitors, invites, visitor details, wrong / missing entry reports, the resident's
 * answer to a visitor at the gate), parcels (lists, detail, collection with the parcel's OTP), the
 * my-gatekeeper dashboard and helpers (categories, search, the flat's helpers, details with
 * attendance, reviews and gifts; add, remove, notification type). Seeded from the "gate" block of
 * data.json; what the app sends is stored there, so later reads show it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Data.arr;
import static stubserver.Data.bool;
import static stubserver.Data.obj;
import static stubserver.Data.str;

final class GateRoutes {
    private final Data data;

    GateRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/getVisitorsForFlat", this::visitorsForFlat);
        server.route("adda2/getExpectedAndRepeatVisitorsForAFlat", this::expectedAndRepeat);
        server.route("adda2/removeExpectedVisitor", this::removeExpected);
        server.route("adda2/addExpectedVisitorVer2", this::addExpected);
        server.route("adda2/expected_visitor_pref", this::companyPref);
        server.route("adda2/getVisitorDetailsUsingId", this::visitorDetails);
        server.route("api/reportGatekeeperEntry", this::report);
        server.route("api/acknowledge_user_app_to_app_response", this::acknowledge);
        server.route("adda2/getVisitorCheckinDetails", this::checkInDetails);
        server.route("adda2/getParcels", this::parcels);
        server.route("adda2/getParcelDetailsUsingId", this::parcelDetails);
        server.route("adda2/parcelCheckOutByUser", this::parcelCheckOut);
        server.route("adda2/getMyGatekeeperData", this::myGatekeeper);
        server.route("adda2/getAllHelperCategories", this::helperCategories);
        server.route("adda2/getAllHelpersForACategory", this::helpersForCategory);
        server.route("adda2/searchStaff", this::searchStaff);
        server.route("adda2/markStaffAttendanceStatus", this::markAttendance);
        server.route("adda2/updateStaffFeedback", this::updateFeedback);
        server.route("adda2/deleteStaffFeedback", this::deleteFeedback);
        // index_load is shared with other route classes: cases not handled here answer null.
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/index_load", this::indexLoad);
    }

    private JsonObject gate() {
        return data.section("gate");
    }

    private JsonArray list(String name) {
        JsonObject g = gate();
        if (!g.has(name) || !g.get(name).isJsonArray()) {
            g.add(name, new JsonArray());
        }
        return g.getAsJsonArray(name);
    }

    private JsonObject find(String listName, String field, String value) {
        for (JsonObject o : Data.objects(list(listName))) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> ofFlat(String listName, String flatId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : Data.objects(list(listName))) {
            if (str(o, "flat_id").equals(flatId)) {
                found.add(o);
            }
        }
        return found;
    }

    private long nextId(String listName, String field, long first) {
        long max = first - 1;
        for (JsonObject o : Data.objects(list(listName))) {
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (NumberFormatException ignored) {
                // not a number: not counted
            }
        }
        return max + 1;
    }

    /** The flat named in the request, else the resident's own. */
    private static String flatOf(JsonObject info, JsonObject resident, String... keys) {
        for (String k : keys) {
            if (!str(info, k).isEmpty() && !str(info, k).equals("-1")) {
                return str(info, k);
            }
        }
        return str(resident, "flat_id");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    // ---- visitors ----

    /** info={flat_id, date (yyyy-MM-dd or ""), category, offset}: the log grouped by day, newest first. */
    private Reply visitorsForFlat(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String flatId = flatOf(info, r, "flat_id");
        String date = str(info, "date");
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        List<JsonObject> visitors = ofFlat("visitors", flatId);
        visitors.sort((a, b) -> str(b, "attendance_visitor_checkin").compareTo(str(a, "attendance_visitor_checkin")));
        for (JsonObject v : visitors) {
            String day = str(v, "attendance_visitor_checkin");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (!date.isEmpty() && !date.equals(day)) {
                continue;
            }
            byDate.computeIfAbsent(day, k -> new JsonArray()).add(copy(v));
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", e.getKey());
            d.add("visitors", e.getValue());
            dates.add(d);
        }
        return withExpected(Reply.success().put("dates", dates), flatId);
    }

    private Reply withExpected(Reply reply, String flatId) {
        JsonArray expected = new JsonArray();
        JsonArray repeat = new JsonArray();
        for (JsonObject v : ofFlat("expected_visitors", flatId)) {
            if (arr(v, "repeat_days").size() > 0) {
                // A repeat visitor has no expected date: the app tells the two kinds apart by it.
                JsonObject r = copy(v);
                r.remove("expected_date");
                repeat.add(r);
            } else {
                expected.add(copy(v));
            }
        }
        return reply.put("expected_visitors", expected).put("repeat_visitors", repeat);
    }

    /** info={flat_id}. */
    private Reply expectedAndRepeat(Request req) {
        JsonObject r = req.resident();
        return withExpected(Reply.success(), flatOf(req.json("info"), r, "flat_id"));
    }

    /** info={expected_visitor_id} or {repeat_visitor_id}. */
    private Reply removeExpected(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        String id = !str(info, "expected_visitor_id").isEmpty() ? str(info, "expected_visitor_id") : str(info, "repeat_visitor_id");
        for (Iterator<JsonElement> it = list("expected_visitors").iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), "id").equals(id)) {
                it.remove();
                return Reply.success().message("Visitor removed");
            }
        }
        return Reply.error("No such expected visitor");
    }

    /**
     * info={flatId, notes, reason, days [yyyy-MM-dd ...] or "", repeat_days [0-6 ...] or "",
     * delivery_type, should_match_company, visitors [{name, count, number, vehicle}]}: one invite per
     * visitor, all with the one entry code and text that the app shows and sends to every guest.
     */
    private Reply addExpected(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String flatId = flatOf(info, r, "flatId", "flat_id");
        if (data.flat(flatId) == null) {
            return Reply.error("Unknown unit");
        }
        JsonArray sent = arr(info, "visitors");
        if (sent.size() == 0) {
            return Reply.error("Add at least one visitor");
        }
        JsonArray days = arr(info, "days");
        JsonArray repeatDays = arr(info, "repeat_days");
        String expectedDate = days.size() > 0 ? days.get(0).getAsString() : repeatDays.size() > 0 ? "" : today();
        JsonArray added = new JsonArray();
        String otp = String.format("%06d", Long.parseLong(Data.randomHex(3), 16) % 1000000);
        String smsText = str(r, "first_name") + " has invited you to " + str(data.community(), "name")
                + ". Show entry code " + otp + " at the gate.";
        for (JsonObject s : Data.objects(sent)) {
            JsonObject v = new JsonObject();
            v.addProperty("id", String.valueOf(nextId("expected_visitors", "id", 7001)));
            v.addProperty("flat_id", flatId);
            v.addProperty("name", str(s, "name"));
            v.addProperty("number", str(s, "number"));
            v.addProperty("count", (long) Data.number(s, "count"));
            v.addProperty("vehicle", str(s, "vehicle"));
            v.addProperty("reason", str(info, "reason"));
            v.addProperty("notes", str(info, "notes"));
            v.addProperty("expected_date", expectedDate);
            v.add("days", days);
            v.add("repeat_days", repeatDays);
            v.addProperty("delivery_type", str(info, "delivery_type"));
            v.addProperty("should_match_company", (int) Data.number(info, "should_match_company"));
            v.addProperty("image", "");
            v.addProperty("otp", otp);
            v.addProperty("sms_text", smsText);
            v.addProperty("invited_by", str(r, "owner_id"));
            list("expected_visitors").add(v);
            added.add(copy(v));
        }
        JsonObject d = new JsonObject();
        d.addProperty("gatekeeperActive", 1);
        d.add("visitors", added);
        d.addProperty("smsText", smsText);
        d.addProperty("otp", otp);
        d.addProperty("expected_date", expectedDate);
        return Reply.data(d).message("Visitor added");
    }

    /** The companies a cab, delivery or home-service visitor may come from. */
    private Reply companyPref(Request req) {
        req.resident();
        JsonObject pref = obj(gate(), "company_pref");
        Reply reply = Reply.success();
        for (String k : new String[] {"cab", "delivery", "services"}) {
            JsonObject block = pref.has(k) ? copy(pref.getAsJsonObject(k)) : new JsonObject();
            if (!block.has("companies")) {
                block.add("companies", new JsonArray());
            }
            reply.put(k, block);
        }
        return reply;
    }

    /** info={visitor_id, flat_id}. */
    private Reply visitorDetails(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        JsonObject v = find("visitors", "attendance_visitor_id", str(info, "visitor_id"));
        if (v == null) {
            return Reply.error("Visitor not found");
        }
        return Reply.success().put("visitor", copy(v));
    }

    /**
     * info={case: "wrongEntry", visitor_id} marks that visitor reported; info={case: "missingEntry",
     * time, flat_id, reason, notes} records a visit the guard did not log.
     */
    private Reply report(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject stored = copy(info);
        stored.addProperty("owner_id", str(r, "owner_id"));
        stored.addProperty("reported_at", now());
        list("reports").add(stored);
        JsonObject d = new JsonObject();
        if ("wrongEntry".equals(str(info, "case"))) {
            JsonObject v = find("visitors", "attendance_visitor_id", str(info, "visitor_id"));
            if (v == null) {
                return Reply.error("Visitor not found");
            }
            v.addProperty("is_reported", true);
            d.addProperty("visitor_id", Long.parseLong(str(info, "visitor_id")));
            // YourVisitorPresenter reads statusCode 200 (pojo/BaseResponse) as success.
            return Reply.data(d).put("statusCode", new JsonPrimitive(200)).message("Reported to your community manager");
        }
        if ("missingEntry".equals(str(info, "case"))) {
            // The missed visitor's entry is numbered by the reports; the app reads a top-level visitor_id.
            return Reply.success().put("visitor_id", new JsonPrimitive(list("reports").size()))
                    .message("Reported to your community manager");
        }
        return Reply.error("Unknown case " + str(info, "case"));
    }

    /**
     * info={vis_id, is_approved, vis_verification_id, flat_id}: the resident's answer to a visitor
     * waiting at the gate.
     */
    private Reply acknowledge(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject stored = copy(info);
        stored.addProperty("owner_id", str(r, "owner_id"));
        stored.addProperty("answered_at", now());
        list("visitor_responses").add(stored);
        JsonObject v = find("visitors", "attendance_visitor_id", str(info, "vis_id"));
        if (v != null && info.has("is_approved")) {
            // The app's answer codes: 1 approve, -1 deny, 6 leave at the gate.
            String answer = str(info, "is_approved");
            v.addProperty("action", "1".equals(answer) ? "Approved by" : "-1".equals(answer) ? "Denied by" : "Left at gate by");
            v.addProperty("action_taken_by", str(r, "first_name"));
        }
        return Reply.success().message("Response recorded");
    }

    /**
     * info={vis_id, vis_verification_id}: the visitor waiting at the gate, with vona_status the
     * answer a resident of the flat already gave (0 none yet, else 1, -1 or 6) and who gave it.
     */
    private Reply checkInDetails(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        JsonObject v = find("visitors", "attendance_visitor_id", str(info, "vis_id"));
        if (v == null) {
            return Reply.error("Visitor not found");
        }
        JsonObject answer = null;
        for (JsonObject a : Data.objects(list("visitor_responses"))) {
            if (str(a, "vis_id").equals(str(info, "vis_id"))) {
                answer = a;
            }
        }
        JsonObject responder = answer == null ? null : data.residentById(str(answer, "owner_id"));
        return Reply.success().put("visitor", copy(v))
                .put("vona_status", new JsonPrimitive(answer == null ? 0 : (int) Data.number(answer, "is_approved")))
                .put("vistor_name", str(v, "attendance_visitor_name"))
                .put("responder_name", responder == null ? "" : str(responder, "first_name"))
                .put("visitor_image_url", str(v, "attendance_visitor_photo"));
    }

    // ---- parcels ----

    private Reply parcelLists(String flatId) {
        JsonArray pending = new JsonArray();
        JsonArray collected = new JsonArray();
        for (JsonObject p : ofFlat("parcels", flatId)) {
            (bool(p, "is_parcel_collected") ? collected : pending).add(copy(p));
        }
        return Reply.success().put("pending_parcels", pending).put("collected_parcels", collected);
    }

    /** info={flat_id}. */
    private Reply parcels(Request req) {
        JsonObject r = req.resident();
        return parcelLists(flatOf(req.json("info"), r, "flat_id"));
    }

    /** info={parcel_id, flat_id}. */
    private Reply parcelDetails(Request req) {
        req.resident();
        JsonObject p = find("parcels", "parcel_id", str(req.json("info"), "parcel_id"));
        if (p == null) {
            return Reply.error("Parcel not found");
        }
        return Reply.success().put("parcel", copy(p));
    }

    /** info={parcel_id, entered_otp, parcel_checked_out_by, checked_out_time}: the code must match. */
    private Reply parcelCheckOut(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject p = find("parcels", "parcel_id", str(info, "parcel_id"));
        if (p == null) {
            return Reply.error("Parcel not found");
        }
        if (bool(p, "is_parcel_collected")) {
            return Reply.error("Parcel already collected");
        }
        if (!str(p, "otp").isEmpty() && !str(p, "otp").equals(str(info, "entered_otp"))) {
            return Reply.error("Invalid OTP");
        }
        p.addProperty("is_parcel_collected", true);
        p.addProperty("collected_by", str(r, "first_name") + " " + str(r, "last_name"));
        p.addProperty("collected_owner_image", str(r, "profile_photo"));
        p.addProperty("collected_time", now());
        p.addProperty("checked_out_time", str(info, "checked_out_time"));
        return parcelLists(str(p, "flat_id")).message("Parcel collected");
    }

    // ---- my gatekeeper ----

    /** info={flat_id}: the visitors, staffs and parcels sections in page order. */
    private Reply myGatekeeper(Request req) {
        JsonObject r = req.resident();
        String flatId = flatOf(req.json("info"), r, "flat_id");
        String day = today();
        JsonObject visitors = new JsonObject();
        visitors.addProperty("index", 1);
        long expectedToday = 0;
        for (JsonObject v : ofFlat("expected_visitors", flatId)) {
            if (str(v, "expected_date").equals(day)) {
                expectedToday++;
            }
        }
        visitors.addProperty("expected_visitors_count", expectedToday);
        JsonArray todays = new JsonArray();
        for (JsonObject v : ofFlat("visitors", flatId)) {
            if (str(v, "attendance_visitor_checkin").startsWith(day)) {
                JsonObject t = new JsonObject();
                t.addProperty("image", str(v, "attendance_visitor_photo"));
                todays.add(t);
            }
        }
        visitors.add("visitor_history_for_today", todays);

        JsonObject staffs = new JsonObject();
        staffs.addProperty("index", 2);
        List<JsonObject> mine = staffOfFlat(flatId);
        staffs.addProperty("no_of_staff_assigned_to_flat", mine.size());
        JsonArray checkedIn = new JsonArray();
        for (JsonObject s : mine) {
            for (JsonObject a : Data.objects(list("staff_attendance"))) {
                if (str(a, "attendance_staff_id").equals(str(s, "staff_id"))
                        && str(a, "attendance_checkin").startsWith(day)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", str(s, "staff_name"));
                    c.addProperty("staff_check_in_time", str(a, "attendance_checkin").substring(Math.min(11, str(a, "attendance_checkin").length())));
                    c.addProperty("staff_image_url", str(s, "staff_image_url"));
                    checkedIn.add(c);
                    break;
                }
            }
        }
        staffs.add("staffs_checked_in_today", checkedIn);

        JsonObject parcels = new JsonObject();
        parcels.addProperty("index", 3);
        long pending = 0;
        for (JsonObject p : ofFlat("parcels", flatId)) {
            if (!bool(p, "is_parcel_collected")) {
                pending++;
            }
        }
        parcels.addProperty("parcel_count", pending);
        Reply reply = Reply.success().put("visitors", visitors).put("staffs", staffs).put("parcels", parcels);
        JsonObject g = gate();
        reply.body().getAsJsonObject().addProperty("should_show_visitors_to_user", !g.has("should_show_visitors_to_user") || bool(g, "should_show_visitors_to_user"));
        reply.body().getAsJsonObject().addProperty("should_show_visitor_history", !g.has("should_show_visitor_history") || bool(g, "should_show_visitor_history"));
        return reply;
    }

    // ---- helpers (staff) ----

    private List<JsonObject> staffOfFlat(String flatId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : Data.objects(list("staff"))) {
            for (JsonElement f : arr(s, "flat_ids")) {
                if (f.getAsString().equals(flatId)) {
                    found.add(s);
                    break;
                }
            }
        }
        return found;
    }

    /** A helper as the lists show it: the stored record without the flats it serves. */
    private JsonObject staffView(JsonObject s, String flatId) {
        JsonObject v = copy(s);
        v.remove("flat_ids");
        JsonObject st = findNotification(str(s, "staff_id"), flatId);
        v.addProperty("notificationStatus", st == null ? 1 : (int) Data.number(st, "staff_notification"));
        v.addProperty("staff_visits_message", staffOfFlatsCount(s) + " flats in this community");
        return v;
    }

    private int staffOfFlatsCount(JsonObject s) {
        return arr(s, "flat_ids").size();
    }

    private JsonObject findNotification(String staffId, String flatId) {
        for (JsonObject n : Data.objects(list("staff_notifications"))) {
            if (str(n, "staff_id").equals(staffId) && str(n, "flat_id").equals(flatId)) {
                return n;
            }
        }
        return null;
    }

    /** info={flat_id}: categories with how many helpers each has. */
    private Reply helperCategories(Request req) {
        req.resident();
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.objects(list("staff_categories"))) {
            int count = 0;
            for (JsonObject s : Data.objects(list("staff"))) {
                if (str(s, "staff_category").equalsIgnoreCase(str(c, "category"))) {
                    count++;
                }
            }
            JsonObject o = copy(c);
            o.addProperty("staff_count", count);
            out.add(o);
        }
        return Reply.success().put("staff_category_list", out);
    }

    /** info={flat_id, category_id}. */
    private Reply helpersForCategory(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String flatId = flatOf(info, r, "flat_id");
        JsonObject cat = find("staff_categories", "category_id", str(info, "category_id"));
        JsonArray out = new JsonArray();
        for (JsonObject s : Data.objects(list("staff"))) {
            if (cat != null && str(s, "staff_category").equalsIgnoreCase(str(cat, "category"))) {
                out.add(staffView(s, flatId));
            }
        }
        return Reply.success().put("staff_list", out);
    }

    /** info={search_staff_str}: helpers whose name, category or badge holds the text. */
    private Reply searchStaff(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String q = str(info, "search_staff_str").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject s : Data.objects(list("staff"))) {
            if (str(s, "staff_name").toLowerCase().contains(q) || str(s, "staff_category").toLowerCase().contains(q)
                    || str(s, "staff_badge").toLowerCase().contains(q)) {
                out.add(staffView(s, flatOf(info, r, "flat_id")));
            }
        }
        return Reply.success().put("staffs", out);
    }

    /** info={staff_id, flat_id, date, attendance_remark_status}: the resident's present/absent mark. */
    private Reply markAttendance(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String flatId = flatOf(info, r, "flat_id");
        JsonArray remarks = list("staff_remarks");
        for (Iterator<JsonElement> it = remarks.iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (str(m, "staff_id").equals(str(info, "staff_id")) && str(m, "flat_id").equals(flatId)
                    && str(m, "attendance_remark_date").equals(str(info, "date"))) {
                it.remove();
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("attendance_remark_date", str(info, "date"));
        m.addProperty("attendance_remark_status", str(info, "attendance_remark_status"));
        m.addProperty("attendance_remark_message", "");
        m.addProperty("staff_id", str(info, "staff_id"));
        m.addProperty("flat_id", flatId);
        m.addProperty("apt_id", str(data.community(), "id"));
        m.addProperty("remark_owner_id", str(r, "owner_id"));
        remarks.add(m);
        JsonArray mine = new JsonArray();
        for (JsonObject o : Data.objects(remarks)) {
            if (str(o, "staff_id").equals(str(info, "staff_id")) && str(o, "flat_id").equals(flatId)) {
                mine.add(copy(o));
            }
        }
        return Reply.success().put("staff_remarks", mine).put("attendance_status", str(info, "attendance_remark_status"));
    }

    /** info={review, review_id, staff_id}: only the resident's own review changes. */
    private Reply updateFeedback(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject review = find("staff_reviews", "sfeedback_id", str(info, "review_id"));
        if (review == null || !str(review, "owner_id").equals(str(r, "owner_id"))) {
            return Reply.error("Review not found");
        }
        if (str(info, "review").trim().isEmpty()) {
            return Reply.error("Review cannot be empty");
        }
        review.addProperty("sfeedback_comment", str(info, "review"));
        review.addProperty("sfeedback_posted_on", today());
        return Reply.data(reviewView(review, r)).message("Review updated");
    }

    /** info={review, review_id, staff_id}. */
    private Reply deleteFeedback(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        for (Iterator<JsonElement> it = list("staff_reviews").iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (str(o, "sfeedback_id").equals(str(info, "review_id")) && str(o, "owner_id").equals(str(r, "owner_id"))) {
                it.remove();
                return Reply.data(new JsonObject()).message("Review deleted");
            }
        }
        return Reply.error("Review not found");
    }

    private JsonObject reviewView(JsonObject review, JsonObject resident) {
        JsonObject v = copy(review);
        JsonObject owner = data.residentById(str(review, "owner_id"));
        JsonObject flat = owner == null ? null : data.flat(str(owner, "flat_id"));
        v.addProperty("is_my_review", str(review, "owner_id").equals(str(resident, "owner_id")));
        v.addProperty("owner_firstname", owner == null ? "" : str(owner, "first_name"));
        v.addProperty("owner_image_name", owner == null ? "" : str(owner, "profile_photo"));
        v.addProperty("flat_block", flat == null ? "" : str(flat, "block"));
        v.addProperty("flat_aptno", flat == null ? "" : str(flat, "name"));
        return v;
    }

    // ---- index_load cases ----

    private Reply indexLoad(Request req) {
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "myflat.staff_details":
                return myStaff(req.resident(), info);
            case "staff_details":
            case "myflat.staff_attendance":
                return staffDetails(req.resident(), info);
            case "staff.attach":
            case "staff.detach":
                return attachDetach(req.resident(), info);
            case "staff.review":
                return addReview(req.resident(), info);
            case "staff.notification_status":
                return notificationType(req.resident(), info);
            case "staff.gift":
                return gift(req.resident(), info);
            case "staff.list":
                return staffList(req.resident(), info);
            default:
                return null;
        }
    }

    /** {flat_id}: the flat's helpers. */
    private Reply myStaff(JsonObject r, JsonObject info) {
        String flatId = flatOf(info, r, "flat_id");
        JsonArray out = new JsonArray();
        for (JsonObject s : staffOfFlat(flatId)) {
            out.add(staffView(s, flatId));
        }
        JsonObject d = new JsonObject();
        d.add("staff", out);
        return Reply.data(d).message("Fetched Staff Data Successfully");
    }

    /** {from, flat_id}: the flat's helpers (from 0) or all helpers. */
    private Reply staffList(JsonObject r, JsonObject info) {
        String flatId = flatOf(info, r, "flat_id");
        JsonArray out = new JsonArray();
        List<JsonObject> source = "0".equals(str(info, "from")) ? staffOfFlat(flatId) : Data.objects(list("staff"));
        for (JsonObject s : source) {
            out.add(staffView(s, flatId));
        }
        JsonObject d = new JsonObject();
        d.add("staff", out);
        return Reply.data(d).message("Fetched Staff Data Successfully");
    }

    /** {flat_id, staff_id}: detail, reviews, gifts, the resident's marks and the gate's attendance. */
    private Reply staffDetails(JsonObject r, JsonObject info) {
        String flatId = flatOf(info, r, "flat_id");
        String staffId = str(info, "staff_id");
        JsonObject s = find("staff", "staff_id", staffId);
        if (s == null) {
            return Reply.error("Helper not found");
        }
        JsonObject detail = staffView(s, flatId);
        detail.addProperty("Flats", String.valueOf(staffOfFlatsCount(s)));
        JsonArray reviews = new JsonArray();
        for (JsonObject o : Data.objects(list("staff_reviews"))) {
            if (str(o, "staff_id").equals(staffId)) {
                reviews.add(reviewView(o, r));
            }
        }
        detail.addProperty("reviews", reviews.size());
        JsonArray gifts = new JsonArray();
        for (JsonObject g : Data.objects(list("staff_gifts"))) {
            if (str(g, "gift_staff_id").equals(staffId) && str(g, "gift_flat_id").equals(flatId)) {
                gifts.add(copy(g));
            }
        }
        JsonArray remarks = new JsonArray();
        for (JsonObject m : Data.objects(list("staff_remarks"))) {
            if (str(m, "staff_id").equals(staffId) && str(m, "flat_id").equals(flatId)) {
                remarks.add(copy(m));
            }
        }
        JsonArray attendance = new JsonArray();
        for (JsonObject a : Data.objects(list("staff_attendance"))) {
            if (str(a, "attendance_staff_id").equals(staffId)) {
                attendance.add(copy(a));
            }
        }
        JsonObject d = new JsonObject();
        d.add("staff_detail", detail);
        d.add("staff_reviews", reviews);
        d.add("gift_passes", gifts);
        d.add("staff_remarks", remarks);
        d.add("staffAttendance", attendance);
        return Reply.data(d);
    }

    /** {staff_id, flat_id, case, comments (detach)}. */
    private Reply attachDetach(JsonObject r, JsonObject info) {
        String flatId = flatOf(info, r, "flat_id");
        JsonObject s = find("staff", "staff_id", str(info, "staff_id"));
        if (s == null) {
            return Reply.error("Helper not found");
        }
        if (!s.has("flat_ids") || !s.get("flat_ids").isJsonArray()) {
            s.add("flat_ids", new JsonArray());
        }
        JsonArray flats = s.getAsJsonArray("flat_ids");
        boolean attached = false;
        for (Iterator<JsonElement> it = flats.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(flatId)) {
                attached = true;
                if ("staff.detach".equals(str(info, "case"))) {
                    it.remove();
                }
            }
        }
        if ("staff.attach".equals(str(info, "case"))) {
            if (attached) {
                return Reply.error(str(s, "staff_name") + " already works for your unit");
            }
            flats.add(new JsonPrimitive(flatId));
            return Reply.data(new JsonObject()).message(str(s, "staff_name") + " added to your unit");
        }
        if (!attached) {
            return Reply.error(str(s, "staff_name") + " does not work for your unit");
        }
        JsonObject stored = copy(info);
        stored.addProperty("owner_id", str(r, "owner_id"));
        list("staff_removals").add(stored);
        return Reply.data(new JsonObject()).message(str(s, "staff_name") + " removed from your unit");
    }

    /** {staff_id, flat_id, comments}: a new review by the resident. */
    private Reply addReview(JsonObject r, JsonObject info) {
        if (str(info, "comments").trim().isEmpty()) {
            return Reply.error("Review cannot be empty");
        }
        if (find("staff", "staff_id", str(info, "staff_id")) == null) {
            return Reply.error("Helper not found");
        }
        JsonObject review = new JsonObject();
        review.addProperty("sfeedback_id", String.valueOf(nextId("staff_reviews", "sfeedback_id", 8001)));
        review.addProperty("staff_id", str(info, "staff_id"));
        review.addProperty("owner_id", str(r, "owner_id"));
        review.addProperty("sfeedback_comment", str(info, "comments"));
        review.addProperty("sfeedback_posted_on", today());
        list("staff_reviews").add(review);
        return Reply.data(reviewView(review, r)).message("Review posted");
    }

    /** {staff_notification, flat_id, staff_id}. */
    private Reply notificationType(JsonObject r, JsonObject info) {
        String flatId = flatOf(info, r, "flat_id");
        JsonObject n = findNotification(str(info, "staff_id"), flatId);
        if (n == null) {
            n = new JsonObject();
            n.addProperty("staff_id", str(info, "staff_id"));
            n.addProperty("flat_id", flatId);
            list("staff_notifications").add(n);
        }
        n.addProperty("staff_notification", (int) Data.number(info, "staff_notification"));
        return Reply.data(new JsonObject()).message("Notification preference saved");
    }

    /** {flat_id, staff_id, comments, image_id}: a gift pass given to the helper. */
    private Reply gift(JsonObject r, JsonObject info) {
        // The app sends image_id -1 for a gift without a photo.
        String imageId = "-1".equals(str(info, "image_id")) ? "" : str(info, "image_id");
        if (str(info, "comments").trim().isEmpty() && imageId.isEmpty()) {
            return Reply.error("Add a message or a photo");
        }
        JsonObject g = new JsonObject();
        g.addProperty("gift_id", nextId("staff_gifts", "gift_id", 9501));
        g.addProperty("gift_flat_id", flatOf(info, r, "flat_id"));
        g.addProperty("gift_owner_id", str(r, "owner_id"));
        g.addProperty("gift_staff_id", str(info, "staff_id"));
        g.addProperty("gift_apt_id", str(data.community(), "id"));
        g.addProperty("gift_date", today());
        g.addProperty("gift_comment", str(info, "comments"));
        g.addProperty("gift_image_url", imageId);
        g.addProperty("gift_owner_name", str(r, "first_name"));
        list("staff_gifts").add(g);
        return Reply.data(copy(g)).message("Gift pass given");
    }
}
