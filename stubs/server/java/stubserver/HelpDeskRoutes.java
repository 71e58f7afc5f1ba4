/*
 * Test stand-in for the app's back-end: the help desk (ticket lists, raising a ticket with its
 * category, sub-category and unit, a ticket's thread, notes, rating, closing and reopening), app
 * support (my tickets, raising one, its thread and replies), community events (list, detail,
 * attend / maybe), emergency numbers and the community search. Field names follow the app's
 * callers: HelpDeskDataFragment, CreateHelpdeskTicketFragment, TicketDescriptionFragment,
 * SoftwareHelpDataFragment, CreateSoftwareHelpTicketFragment, SoftwareHelpTicketDescription,
 * EventListFragment, EventDetailFragment, EmergencyListFragment and SearchADDAFragment.
 * Data is under "helpdesk" in data.json; what the app sends is stored there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import static stubserver.Data.arr;
import static stubserver.Data.bool;
import static stubserver.Data.integer;
import static stubserver.Data.objects;
import static stubserver.Data.str;

/**
 * Maps each request path to a handler that answers from, and writes back into, the shared Data
 * object: the api/index_load and adda2/index_load handler picks a reply by info.case, and for any
 * case it does not know it returns null. Most handlers work on arrays in the "helpdesk" section,
 * reached through list(), which first adds any missing array, so what they append or change is
 * kept for later requests; new ids come from per-kind counters under next_ids. A personal
 * help-desk ticket is only reached from its own flat, while a community ticket is reached by
 * anyone; a support ticket is only reached by its owner. Ticket lists are walked from the newest
 * entry back and cut into pages by from and limit. The files/<name> routes are fixed from the
 * searchable content at the moment register runs.
 */
final class HelpDeskRoutes {
    private final Data data;

    HelpDeskRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        // index_load is shared with other route classes: cases not handled here answer null and fall to
        // the handler registered before this one.
        server.route("api/index_load", this::indexLoad);
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/postHelpDeskTicket", this::postHelpDesk);
        server.route("adda2/postHelpDeskTicket", this::postHelpDesk);
        server.route("api/softwareHelp", this::softwareHelp);
        server.route("api/activity_actions", this::activityActions);
        server.route("api/getEmergencyContacts", this::emergencyContacts);
        server.route("api/searchMyADDA", this::search);
        server.route("adda2/getVendorDetails", this::vendorDetails);
        server.route("adda2/addVendorRating", this::rateVendor);
        server.route("adda2/editVendorRating", this::rateVendor);
        server.route("api/buzzar_vendors", this::buzzarVendors);
        server.route("adda2/reportVendor", this::reportVendor);
        server.route("api/profileSendMail", this::sendMail);
        server.route("api/getDataForMyADDASearch", this::searchHit);
        server.route("api/getFiles", this::files);
        // updatePersonalProfile is shared: only the flat-member menu's deactivateTenant is served here.
        server.route("api/updatePersonalProfile", this::deactivateTenant);
        server.route("api/getAllExpectedVisitors", this::allExpectedVisitors);
        // Each attachment is fetched from <base URL>/files/<name> (DownloadFileActivity).
        for (JsonObject c : searchable()) {
            for (JsonObject f : objects(arr(c, "files"))) {
                server.route("files/" + str(f, "name"), req -> Reply.raw(new JsonPrimitive(str(f, "content"))));
            }
        }
    }

    private JsonObject section() {
        return data.section("helpdesk");
    }

    private JsonArray list(String name) {
        JsonObject s = section();
        if (!s.has(name) || !s.get(name).isJsonArray()) {
            s.add(name, new JsonArray());
        }
        return s.getAsJsonArray(name);
    }

    // ---- index_load ----

    private Reply indexLoad(Request req) {
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "helpdesk.landing.open-issues_ver2":
                return ticketPage(req.resident(), info, true);
            case "helpdesk.landing.resolved-issues_ver2":
                return ticketPage(req.resident(), info, false);
            case "helpdesk.ticket_ver2":
                return ticket(req.resident(), str(info, "ticketId"));
            case "helpdesk.lodge-ticket":
                return lodgeTicket(req.resident());
            case "helpdesk.landing":
                return categories();
            case "helpdesk.subCategories":
                return subCategories(str(info, "categoryId"));
            case "softwareHelp.open_resolved-issues":
                return supportTickets(req.resident(), info);
            case "softwareHelp.ticket":
                return supportTicket(req.resident(), str(info, "ticketId"));
            case "activity.list":
                return events(req.resident());
            case "activity.landing":
                return eventLanding(req.resident(), str(info, "eventId"), str(info, "slotId"));
            case "directory.neighbours":
            case "directory.neighbours.block":
            case "directory.neighbours.search":
                return neighbours(req.resident(), info);
            case "directory.mcmembers":
                return mcMembers(req.resident());
            case "directory.vendors":
                return vendors(req);
            default:
                return null;
        }
    }

    // ---- help desk ----

    private static boolean isOpen(JsonObject t) {
        String s = str(t, "status").toLowerCase(Locale.US);
        return !s.equals("closed") && !s.equals("resolved");
    }

    private static boolean isCommunity(JsonObject t) {
        return integer(t, "type") == 1;
    }

    /** Personal tickets are those raised for the resident's flat; community tickets are everyone's. */
    private boolean visiblePersonal(JsonObject r, JsonObject t) {
        return !isCommunity(t) && str(t, "flat_id").equals(str(r, "flat_id"));
    }

    /** info={from, limit}: a page of the resident's personal and the community's tickets, newest first. */
    private Reply ticketPage(JsonObject r, JsonObject info, boolean open) {
        int from = integer(info, "from");
        int limit = info.has("limit") ? integer(info, "limit") : 20;
        List<JsonObject> personal = new ArrayList<>();
        List<JsonObject> community = new ArrayList<>();
        List<JsonObject> all = objects(list("tickets"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (isOpen(t) != open) {
                continue;
            }
            if (isCommunity(t)) {
                community.add(t);
            } else if (visiblePersonal(r, t)) {
                personal.add(t);
            }
        }
        JsonObject d = new JsonObject();
        d.add(open ? "helpdesk_personal_open_issues" : "helpdesk_personal_closed_issues", page(personal, from, limit, this::listItem));
        d.add(open ? "helpdesk_community_open_issues" : "helpdesk_community_closed_issues", page(community, from, limit, this::listItem));
        d.addProperty("is_show_discover_banner", 0);
        return Reply.data(d);
    }

    private JsonArray page(List<JsonObject> tickets, int from, int limit, Function<JsonObject, JsonObject> toItem) {
        JsonArray out = new JsonArray();
        for (int i = from; i < tickets.size() && i < from + limit; i++) {
            JsonObject item = toItem.apply(tickets.get(i));
            // the next page's offset, the same for both lists of one answer, which the app keeps as one
            item.addProperty("next", from + limit);
            out.add(item);
        }
        return out;
    }

    private JsonObject listItem(JsonObject t) {
        JsonObject owner = data.residentById(str(t, "owner_id"));
        JsonObject flat = data.flat(str(t, "flat_id"));
        JsonObject o = new JsonObject();
        o.addProperty("complaint_id", str(t, "id"));
        o.addProperty("compNo", str(t, "number"));
        o.addProperty("block_flat", flat == null ? "" : str(flat, "name"));
        o.addProperty("complaint_category", str(t, "category_name"));
        o.addProperty("complaint_subcategory", str(t, "sub_category"));
        o.addProperty("complaint_date_opened", str(t, "opened"));
        o.addProperty("complaint_date_update", str(t, "updated"));
        o.addProperty("complaint_firstnote", str(t, "issue"));
        o.addProperty("complaint_status", str(t, "status"));
        o.addProperty("issue", str(t, "issue"));
        o.addProperty("name", fullName(owner));
        o.addProperty("open_days", "0");
        // An unrated ticket has rating 0 (the list offers the rating card for 0 only).
        o.addProperty("complaint_rating", str(t, "rating").isEmpty() ? "0" : str(t, "rating"));
        o.addProperty("tickets_comments_count", t.has("notes") ? t.getAsJsonArray("notes").size() : 0);
        o.addProperty("complaint_owner_id", str(t, "owner_id"));
        return o;
    }

    private static JsonObject findIn(JsonArray array, String field, String value) {
        for (JsonObject o : objects(array)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** ticketId: the ticket with its notes, for its thread. */
    private Reply ticket(JsonObject r, String id) {
        JsonObject t = findIn(list("tickets"), "id", id);
        if (t == null || !(isCommunity(t) || visiblePersonal(r, t))) {
            return Reply.error("No such ticket.");
        }
        JsonObject owner = data.residentById(str(t, "owner_id"));
        JsonObject flat = data.flat(str(t, "flat_id"));
        JsonObject c = new JsonObject();
        c.addProperty("complaint_number", str(t, "number"));
        c.addProperty("issue", str(t, "issue"));
        c.addProperty("community", isCommunity(t) ? "1" : "0");
        c.addProperty("complaint_owner_id", str(t, "owner_id"));
        c.addProperty("flat", flat == null ? "" : str(flat, "name"));
        c.addProperty("complaint_category", str(t, "category_name"));
        c.addProperty("complaint_status", str(t, "status"));
        c.addProperty("complaint_rating", str(t, "rating").isEmpty() ? "0" : str(t, "rating"));
        c.addProperty("complaint_type", isCommunity(t) ? "Community" : "Personal");
        c.addProperty("openedDate", str(t, "opened"));
        c.addProperty("updatedDate", str(t, "updated"));
        c.addProperty("by", fullName(owner));
        c.addProperty("canFeedback", !isOpen(t) && str(t, "owner_id").equals(str(r, "owner_id")) ? "1" : "0");
        c.addProperty("complaint_isurgent", bool(t, "urgent") ? "1" : "0");
        c.add("complaint_files", arr(t, "files"));
        JsonArray notes = new JsonArray();
        for (JsonObject n : objects(arr(t, "notes"))) {
            JsonObject by = data.residentById(str(n, "owner_id"));
            JsonObject o = new JsonObject();
            o.addProperty("conotes_id", str(n, "id"));
            o.addProperty("conotes_note", str(n, "note"));
            o.addProperty("conotes_date", str(n, "date"));
            o.addProperty("conotes_complaint_id", str(t, "id"));
            o.addProperty("name", fullName(by));
            o.addProperty("owner_id", str(n, "owner_id"));
            o.addProperty("owner_image_name", by == null ? "" : str(by, "profile_photo"));
            if (n.has("file")) {
                o.add("file", n.get("file").deepCopy());
            }
            notes.add(o);
        }
        c.add("complaint_notes", notes);
        JsonObject d = new JsonObject();
        d.add("complaint", c);
        return Reply.data(d);
    }

    /** The units a ticket can be raised for: every flat for an admin, else the resident's own. */
    private Reply lodgeTicket(JsonObject r) {
        JsonArray flats = new JsonArray();
        for (JsonObject f : objects(data.list("flats"))) {
            if (integer(r, "is_admin") == 1 || str(f, "id").equals(str(r, "flat_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("flat_id", str(f, "id"));
                o.addProperty("name", str(f, "name"));
                flats.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("flats", flats);
        return Reply.data(d);
    }

    private Reply categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(list("categories"))) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", str(c, "id"));
            o.addProperty("category_name", str(c, "name"));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("helpdesk_categories", out);
        return Reply.data(d);
    }

    private Reply subCategories(String categoryId) {
        JsonArray out = new JsonArray();
        JsonObject c = findIn(list("categories"), "id", categoryId);
        if (c != null) {
            for (JsonObject s : objects(arr(c, "sub_categories"))) {
                JsonObject o = new JsonObject();
                o.addProperty("category_id", str(s, "id"));
                o.addProperty("category_name", str(s, "name"));
                out.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("subCategories", out);
        return Reply.data(d);
    }

    /** info={case, ...}: createTicket, addNote, updateRating, closeTicket, reopenTicket. */
    private Reply postHelpDesk(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String action = str(info, "case");
        if (action.equals("createTicket")) {
            return createTicket(r, info);
        }
        JsonObject t = findIn(list("tickets"), "id", str(info, "ticketId"));
        if (t == null || !(isCommunity(t) || visiblePersonal(r, t))) {
            return Reply.error("No such ticket.");
        }
        switch (action) {
            case "addNote": {
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(nextId("note")));
                n.addProperty("owner_id", str(r, "owner_id"));
                n.addProperty("note", str(info, "note"));
                n.addProperty("date", now());
                JsonObject file = uploadedFile(info);
                if (file != null) {
                    n.add("file", file);
                }
                notes(t).add(n);
                t.addProperty("updated", now());
                return Reply.success().message("Note added");
            }
            case "updateRating":
                if (isOpen(t)) {
                    return Reply.error("Only a resolved ticket can be rated.");
                }
                t.addProperty("rating", str(info, "rating"));
                t.addProperty("feedback", str(info, "feedback"));
                return Reply.success().message("Rating Submitted Successfully");
            case "closeTicket":
                t.addProperty("status", "Closed");
                t.addProperty("updated", now());
                return Reply.success().message("Ticket closed");
            case "reopenTicket":
                t.addProperty("status", "New");
                t.addProperty("updated", now());
                return Reply.success().message("Ticket reopened");
            default:
                return Reply.error("Unknown case " + action);
        }
    }

    private Reply createTicket(JsonObject r, JsonObject info) {
        JsonObject category = findIn(list("categories"), "id", str(info, "category"));
        if (category == null) {
            return Reply.error("Please select helpdesk category");
        }
        String flatId = str(info, "flat").isEmpty() ? str(r, "flat_id") : str(info, "flat");
        if (data.flat(flatId) == null) {
            return Reply.error("Please select the unit");
        }
        if (str(info, "issue").trim().isEmpty()) {
            return Reply.error("Please describe the issue");
        }
        int id = nextId("ticket");
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(id));
        t.addProperty("number", "HD" + id);
        t.addProperty("owner_id", str(r, "owner_id"));
        t.addProperty("flat_id", flatId);
        t.addProperty("type", integer(info, "type") == 1 ? 1 : 0);
        t.addProperty("category_id", str(category, "id"));
        t.addProperty("category_name", str(category, "name"));
        t.addProperty("sub_category", str(info, "subCategory"));
        t.addProperty("issue", str(info, "issue"));
        t.addProperty("urgent", bool(info, "urgent"));
        t.addProperty("status", "New");
        t.addProperty("rating", "");
        t.addProperty("opened", now());
        t.addProperty("updated", now());
        JsonArray files = new JsonArray();
        JsonObject file = uploadedFile(info);
        if (file != null) {
            files.add(file);
        }
        t.add("files", files);
        t.add("notes", new JsonArray());
        list("tickets").add(t);
        JsonObject d = new JsonObject();
        d.addProperty("ticket_id", String.valueOf(id));
        d.addProperty("ticket_number", "HD" + id);
        return Reply.data(d).message("Ticket lodged successfully");
    }

    private static JsonArray notes(JsonObject t) {
        if (!t.has("notes") || !t.get("notes").isJsonArray()) {
            t.add("notes", new JsonArray());
        }
        return t.getAsJsonArray("notes");
    }

    /** The first of the uploaded files named by info.fileIds (an id or a list of ids), if any. */
    private JsonObject uploadedFile(JsonObject info) {
        JsonElement ids = info.get("fileIds");
        if (ids == null || ids.isJsonNull()) {
            return null;
        }
        List<String> wanted = new ArrayList<>();
        if (ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                wanted.add(e.getAsString());
            }
        } else if (ids.isJsonPrimitive()) {
            wanted.add(ids.getAsString());
        }
        for (String w : wanted) {
            JsonObject f = findIn(data.list("uploaded_files"), "id", w);
            if (f != null) {
                JsonObject o = new JsonObject();
                o.addProperty("url", str(f, "url"));
                o.addProperty("name", str(f, "name"));
                o.addProperty("type", str(f, "type"));
                return o;
            }
        }
        return null;
    }

    // ---- app support ----

    /** info={from, limit}: a page of the resident's open and resolved tickets, newest first, as ticketPage. */
    private Reply supportTickets(JsonObject r, JsonObject info) {
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> resolved = new ArrayList<>();
        List<JsonObject> all = objects(list("support_tickets"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (!str(t, "owner_id").equals(str(r, "owner_id"))) {
                continue;
            }
            (isOpen(t) ? open : resolved).add(t);
        }
        int from = integer(info, "from");
        int limit = info.has("limit") ? integer(info, "limit") : 20;
        JsonObject d = new JsonObject();
        d.add("open_tickets", page(open, from, limit, this::supportItem));
        d.add("resolved_tickets", page(resolved, from, limit, this::supportItem));
        return Reply.data(d);
    }

    private JsonObject supportItem(JsonObject t) {
        JsonObject owner = data.residentById(str(t, "owner_id"));
        JsonObject o = new JsonObject();
        o.addProperty("help_id", str(t, "id"));
        o.addProperty("help_number", str(t, "number"));
        o.addProperty("help_owner_id", str(t, "owner_id"));
        o.addProperty("owner_id", str(t, "owner_id"));
        o.addProperty("help_owner_name", fullName(owner));
        o.addProperty("help_owner_email", owner == null ? "" : str(owner, "email"));
        o.addProperty("help_category", str(t, "category"));
        o.addProperty("help_subject", str(t, "category"));
        o.addProperty("help_issue", str(t, "issue"));
        o.addProperty("issue_full", str(t, "issue"));
        // The app reads help_status as the code 1 to 4 of these words.
        o.addProperty("help_status", String.valueOf(List.of("New", "In-Progress", "On-Hold", "Closed").indexOf(str(t, "status")) + 1));
        o.addProperty("help_open_date", str(t, "opened"));
        o.addProperty("open_date", str(t, "opened"));
        o.addProperty("apt_name", str(data.community(), "name"));
        JsonObject flat = owner == null ? null : data.flat(str(owner, "flat_id"));
        o.addProperty("flat_name", flat == null ? "" : str(flat, "name"));
        return o;
    }

    private Reply supportTicket(JsonObject r, String id) {
        JsonObject t = findIn(list("support_tickets"), "id", id);
        if (t == null || !str(t, "owner_id").equals(str(r, "owner_id"))) {
            return Reply.error("No such ticket.");
        }
        JsonObject s = supportItem(t);
        s.add("support_attachments", arr(t, "files"));
        JsonArray notes = new JsonArray();
        for (JsonObject n : objects(arr(t, "notes"))) {
            JsonObject o = new JsonObject();
            o.addProperty("hc_id", str(n, "id"));
            o.addProperty("hc_help_id", str(t, "id"));
            o.addProperty("hc_comment", str(n, "comment"));
            o.addProperty("hc_date", str(n, "date"));
            o.addProperty("on_date", str(n, "date"));
            o.addProperty("hc_by", str(n, "by"));
            o.addProperty("hc_by_id", str(n, "owner_id"));
            if (n.has("file")) {
                o.add("file", n.get("file").deepCopy());
            }
            notes.add(o);
        }
        s.add("notes", notes);
        JsonObject d = new JsonObject();
        d.add("support", s);
        return Reply.data(d);
    }

    /** info={case: createTicket | addNote, ...}. */
    private Reply softwareHelp(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "createTicket": {
                if (str(info, "issue").trim().isEmpty()) {
                    return Reply.error("Please enter a description");
                }
                int id = nextId("support");
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(id));
                t.addProperty("number", "AS" + id);
                t.addProperty("owner_id", str(r, "owner_id"));
                t.addProperty("category", str(info, "category"));
                t.addProperty("issue", str(info, "issue"));
                t.addProperty("status", "New");
                t.addProperty("opened", now());
                JsonArray files = new JsonArray();
                JsonObject file = uploadedFile(info);
                if (file != null) {
                    files.add(file);
                }
                t.add("files", files);
                t.add("notes", new JsonArray());
                list("support_tickets").add(t);
                return Reply.success().message("Your ticket AS" + id + " has been lodged. Our support team will get back to you.");
            }
            case "addNote": {
                JsonObject t = findIn(list("support_tickets"), "id", str(info, "helpId"));
                if (t == null || !str(t, "owner_id").equals(str(r, "owner_id"))) {
                    return Reply.error("No such ticket.");
                }
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(nextId("note")));
                n.addProperty("owner_id", str(r, "owner_id"));
                n.addProperty("by", fullName(r));
                n.addProperty("comment", str(info, "helpComment"));
                n.addProperty("date", now());
                JsonObject file = uploadedFile(info);
                if (file != null) {
                    n.add("file", file);
                }
                notes(t).add(n);
                return Reply.success().message("Reply sent");
            }
            default:
                return Reply.error("Unknown case " + str(info, "case"));
        }
    }

    // ---- events ----

    private JsonObject eventItem(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("event_id", str(e, "id"));
        o.addProperty("event_apt_id", str(data.community(), "id"));
        o.addProperty("event_name", str(e, "name"));
        o.addProperty("event_description", str(e, "description"));
        o.addProperty("event_start_date", str(e, "start_date"));
        o.addProperty("event_end_date", str(e, "end_date"));
        o.addProperty("start_time", str(e, "start_time"));
        o.addProperty("event_everyday_oneday", str(e, "everyday_oneday"));
        o.addProperty("event_status", "1");
        o.addProperty("event_file_name", str(e, "file_name"));
        o.addProperty("event_file_url", str(e, "file_url"));
        o.addProperty("event_slot_id", str(e, "slot_id"));
        o.addProperty("event_slot_event_id", str(e, "id"));
        o.addProperty("event_slot_time_start", str(e, "start_time"));
        o.addProperty("event_slot_time_end", str(e, "end_time"));
        o.addProperty("event_facility_name", str(e, "venue"));
        for (String day : new String[] {"mon", "tue", "wed", "thurs", "fri", "sat", "sun"}) {
            o.addProperty("event_slot_" + day, arr(e, "days").toString().contains("\"" + day + "\"") ? "1" : "0");
        }
        return o;
    }

    private JsonObject attendance(JsonObject r, String eventId) {
        for (JsonObject a : objects(list("event_attendees"))) {
            if (str(a, "event_id").equals(eventId) && str(a, "owner_id").equals(str(r, "owner_id"))) {
                return a;
            }
        }
        return null;
    }

    /** Upcoming and current events, and those the resident attends. */
    private Reply events(JsonObject r) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray upcoming = new JsonArray();
        JsonArray current = new JsonArray();
        JsonArray attending = new JsonArray();
        for (JsonObject e : objects(list("events"))) {
            JsonObject item = eventItem(e);
            if (str(e, "start_date").compareTo(today) > 0) {
                upcoming.add(item);
            } else if (str(e, "end_date").compareTo(today) >= 0) {
                current.add(item);
            } else {
                continue;
            }
            JsonObject a = attendance(r, str(e, "id"));
            if (a != null && str(a, "status").equals("1")) {
                attending.add(eventItem(e));
            }
        }
        JsonObject d = new JsonObject();
        d.add("upcomingActivity", upcoming);
        d.add("currentActivity", current);
        d.add("userActivityAttending", attending);
        return Reply.data(d);
    }

    /** The resident's answer for the event: in userActivityAttending (1) or userActivityMaybe (2). */
    private Reply eventLanding(JsonObject r, String eventId, String slotId) {
        JsonObject e = findIn(list("events"), "id", eventId);
        if (e == null) {
            return Reply.error("No such event.");
        }
        JsonArray attending = new JsonArray();
        JsonArray maybe = new JsonArray();
        JsonObject a = attendance(r, eventId);
        if (a != null) {
            JsonObject o = eventItem(e);
            o.addProperty("event_attendees_id", str(a, "id"));
            o.addProperty("event_attendees_event_id", eventId);
            o.addProperty("event_attendees_slot_id", slotId);
            o.addProperty("event_attendees_owner_id", str(r, "owner_id"));
            o.addProperty("event_attendees_status", str(a, "status"));
            o.addProperty("flat_id", str(r, "flat_id"));
            (str(a, "status").equals("1") ? attending : maybe).add(o);
        }
        JsonObject d = new JsonObject();
        d.add("userActivityAttending", attending);
        d.add("userActivityMaybe", maybe);
        return Reply.data(d);
    }

    /** info={case: activity, eventId, slotId, eventStatus}: stores the resident's answer. */
    private Reply activityActions(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String eventId = str(info, "eventId");
        if (findIn(list("events"), "id", eventId) == null) {
            return Reply.error("No such event.");
        }
        JsonObject a = attendance(r, eventId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", String.valueOf(nextId("attendee")));
            a.addProperty("event_id", eventId);
            a.addProperty("owner_id", str(r, "owner_id"));
            list("event_attendees").add(a);
        }
        a.addProperty("slot_id", str(info, "slotId"));
        a.addProperty("status", str(info, "eventStatus"));
        return Reply.success().message(str(info, "eventStatus").equals("1")
                ? "You are attending this event" : "Your response has been saved");
    }

    /** to_owner_id, subject, reply_to, message: a resident mails a member; the mail is kept under "mails". */
    private Reply sendMail(Request req) {
        JsonObject r = req.resident();
        if (data.residentById(req.param("to_owner_id")) == null) {
            return Reply.error("No such member.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("from_owner_id", str(r, "owner_id"));
        m.addProperty("to_owner_id", req.param("to_owner_id"));
        m.addProperty("subject", req.param("subject"));
        m.addProperty("reply_to", req.param("reply_to"));
        m.addProperty("message", req.param("message"));
        m.addProperty("date", now());
        list("mails").add(m);
        return Reply.success().message("Email sent");
    }

    /**
     * flat_id: the flat's invites from the gate's "expected_visitors" (read only), as
     * Previous_Visitor_Activity reads them: repeat visitors (with repeat days), past visitors (their
     * expected date gone by) and expected ones.
     */
    private Reply allExpectedVisitors(Request req) {
        JsonObject r = req.resident();
        String flatId = req.param("flat_id").isEmpty() || req.param("flat_id").equals("-1")
                ? str(r, "flat_id") : req.param("flat_id");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray expected = new JsonArray();
        JsonArray repeat = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonObject v : objects(arr(data.section("gate"), "expected_visitors"))) {
            if (!str(v, "flat_id").equals(flatId)) {
                continue;
            }
            if (arr(v, "repeat_days").size() > 0) {
                repeat.add(v);
            } else if (str(v, "expected_date").compareTo(today) < 0) {
                past.add(v);
            } else {
                expected.add(v);
            }
        }
        JsonObject d = new JsonObject();
        d.add("expectedVisitors", expected);
        d.add("repeatVisitors", repeat);
        d.add("pastVisitors", past);
        return Reply.data(d);
    }

    /** info={action: deactivateTenant, add_to_flat_id, status: "0", tenant_id}: the member leaves the flat. */
    private Reply deactivateTenant(Request req) {
        JsonObject info = req.json("info");
        if (!str(info, "action").equals("deactivateTenant")) {
            return null;
        }
        req.resident();
        String flatId = str(info, "add_to_flat_id");
        String tenantId = str(info, "tenant_id");
        JsonArray members = data.section("myunit").has("members") ? data.section("myunit").getAsJsonArray("members") : new JsonArray();
        for (int i = 0; i < members.size(); i++) {
            JsonObject m = members.get(i).getAsJsonObject();
            if (str(m, "id").equals(tenantId) && str(m, "flat_id").equals(flatId)) {
                members.remove(i);
                return Reply.success().message("Tenant removed from the unit");
            }
        }
        JsonObject resident = data.residentById(tenantId);
        if (resident != null && str(resident, "flat_id").equals(flatId)) {
            resident.addProperty("user_status", integer(info, "status"));
            return Reply.success().message("Tenant removed from the unit");
        }
        return Reply.error("No such member in this unit.");
    }

    // ---- emergency numbers, search ----

    private Reply emergencyContacts(Request req) {
        req.resident();
        JsonObject d = new JsonObject();
        d.add("emergency_numbers", list("emergency_numbers").deepCopy());
        return Reply.data(d);
    }

    /**
     * The community's stored content as the search lists it (id, type, parent_id, topic_group_id,
     * title, content, created_date): its topics (type forum; topic_group_id -1 outside a group),
     * polls and notices (with their attachments).
     */
    private List<JsonObject> searchable() {
        JsonObject community = data.section("adda_community");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objects(arr(community, "topics"))) {
            if (!bool(t, "is_topic_deleted")) {
                String group = str(t, "group_id");
                out.add(hit(str(t, "forum_topic_id"), "forum", group.isEmpty() ? "-1" : group, str(t, "forum_topic"),
                        str(t, "forum_discussion"), str(t, "start_date")));
            }
        }
        for (JsonObject p : objects(arr(community, "polls"))) {
            out.add(hit(str(p, "poll_poll_id"), "poll", "-1", str(p, "poll_topic"), str(p, "poll_description"),
                    str(p, "start_date")));
        }
        for (JsonObject n : objects(arr(community, "notices"))) {
            JsonObject h = hit(str(n, "notice_id"), "notice", "0", str(n, "notice_topic"), str(n, "notice_description"),
                    str(n, "notice_posted_date"));
            h.add("files", arr(n, "files"));
            out.add(h);
        }
        return out;
    }

    private static JsonObject hit(String id, String type, String groupId, String title, String content, String date) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("type", type);
        h.addProperty("parent_id", "0");
        h.addProperty("topic_group_id", groupId);
        h.addProperty("title", title);
        h.addProperty("content", content);
        // Stored as "yyyy-MM-dd HH:mm:ss"; the search reads an ISO date-time with its zone.
        h.addProperty("created_date", date.replace(' ', 'T') + "Z");
        return h;
    }

    /** info={query, types}: the community's content of those kinds whose title or text holds the query. */
    private Reply search(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        String needle = str(info, "query").toLowerCase(Locale.US);
        JsonArray types = arr(info, "types");
        JsonArray results = new JsonArray();
        for (JsonObject c : searchable()) {
            boolean kind = types.size() == 0 || types.toString().contains("\"" + str(c, "type") + "\"");
            if (kind && !needle.isEmpty() && (str(c, "title").toLowerCase(Locale.US).contains(needle)
                    || str(c, "content").toLowerCase(Locale.US).contains(needle))) {
                results.add(c.deepCopy());
            }
        }
        JsonObject d = new JsonObject();
        d.add("results", results);
        return Reply.data(d);
    }

    /** info={id, case, ...}: a notice behind a search hit, as {brief, description} (forum and poll hits are the community's). */
    private Reply searchHit(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        JsonObject c = null;
        for (JsonObject s : searchable()) {
            if (str(s, "id").equals(str(info, "id")) && str(s, "type").equals(str(info, "case"))) {
                c = s;
            }
        }
        if (c == null) {
            return Reply.error("No data available");
        }
        JsonObject d = new JsonObject();
        if (str(c, "type").equals("notice")) {
            JsonObject n = new JsonObject();
            n.addProperty("id", integer(c, "id"));
            n.addProperty("brief", str(c, "title"));
            n.addProperty("description", str(c, "content"));
            d.add("notice", n);
        }
        return Reply.data(d);
    }

    /** page, id: the attachments of a notice (the searchable content's "files"), with their URLs. */
    private Reply files(Request req) {
        req.resident();
        JsonArray out = new JsonArray();
        for (JsonObject c : searchable()) {
            if (str(c, "type").equals(req.param("page")) && str(c, "id").equals(req.param("id"))) {
                for (JsonObject f : objects(arr(c, "files"))) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("url", req.baseUrl + "/files/" + str(f, "name"));
                    out.add(o);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("files", out);
        return Reply.data(d);
    }

    // ---- directory ----

    private JsonObject member(JsonObject r) {
        JsonObject flat = data.flat(str(r, "flat_id"));
        JsonObject o = new JsonObject();
        o.addProperty("ao_owner_id", str(r, "owner_id"));
        // "owner" is the member's status, as the rows ("B-202, Owner") and the panic setup's owner_status read it.
        o.addProperty("owner", integer(r, "is_owner") == 1 ? "Owner" : "Tenant");
        o.addProperty("full_name", fullName(r));
        o.addProperty("owner_firstname", str(r, "first_name"));
        o.addProperty("owner_lastname", str(r, "last_name"));
        o.addProperty("owner_email", str(r, "email"));
        o.addProperty("owner_phone", str(r, "phone"));
        // No second number is kept, so owner_phone2 repeats the first.
        o.addProperty("owner_phone2", str(r, "phone"));
        o.addProperty("owner_hide_phone", bool(r, "should_hide_phone") ? "1" : "0");
        o.addProperty("owner_hide_email", bool(r, "should_hide_email") ? "1" : "0");
        o.addProperty("owner_image_name", str(r, "profile_photo"));
        o.addProperty("owner_occupation", str(r, "occupation"));
        o.addProperty("of_isowner", str(r, "is_owner"));
        o.addProperty("flat_id", str(r, "flat_id"));
        o.addProperty("flat_block", flat == null ? "" : str(flat, "block"));
        o.addProperty("flat_aptno", flat == null ? "" : str(flat, "name"));
        o.addProperty("blockflat", flat == null ? "" : str(flat, "name"));
        return o;
    }

    /** info={offset, limit[, block][, query]}: active residents, by block or matching the query. */
    private Reply neighbours(JsonObject r, JsonObject info) {
        String block = str(info, "block");
        String query = str(info, "query").toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<>();
        JsonArray blocks = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject f : objects(data.list("flats"))) {
            if (!seen.contains(str(f, "block"))) {
                seen.add(str(f, "block"));
                JsonObject b = new JsonObject();
                b.addProperty("block", str(f, "block"));
                blocks.add(b);
            }
        }
        for (JsonObject n : objects(data.list("residents"))) {
            if (integer(n, "user_status") != 1) {
                continue;
            }
            JsonObject flat = data.flat(str(n, "flat_id"));
            if (!block.isEmpty() && (flat == null || !str(flat, "block").equals(block))) {
                continue;
            }
            if (!query.isEmpty() && !fullName(n).toLowerCase(Locale.US).contains(query)
                    && (flat == null || !str(flat, "name").toLowerCase(Locale.US).contains(query))) {
                continue;
            }
            found.add(member(n));
        }
        int offset = integer(info, "offset");
        int limit = info.has("limit") ? integer(info, "limit") : 20;
        JsonArray members = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            members.add(found.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("members", members);
        d.add("blocks", blocks);
        return Reply.data(d);
    }

    /** The management committee (admins) and the moderators (managers). */
    private Reply mcMembers(JsonObject r) {
        JsonArray members = new JsonArray();
        JsonArray moderators = new JsonArray();
        for (JsonObject n : objects(data.list("residents"))) {
            if (integer(n, "user_status") != 1) {
                continue;
            }
            if (integer(n, "is_admin") == 1) {
                JsonObject m = member(n);
                m.addProperty("ao_designation", "Committee member");
                members.add(m);
            }
            if (integer(n, "is_manager") == 1) {
                moderators.add(member(n));
            }
        }
        JsonObject d = new JsonObject();
        d.add("members", members);
        d.add("moderator", moderators);
        return Reply.data(d);
    }

    private JsonObject vendorItem(JsonObject v) {
        double sum = 0;
        int count = 0;
        for (JsonObject rv : objects(arr(v, "ratings"))) {
            sum += Data.number(rv, "rating");
            count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("vendor_id", str(v, "id"));
        o.addProperty("vendor_name", str(v, "name"));
        o.addProperty("vendor_service", str(v, "service"));
        o.addProperty("vendor_phone", str(v, "phone"));
        o.addProperty("vendor_email", str(v, "email"));
        o.addProperty("vendor_owner_id", str(v, "owner_id"));
        o.addProperty("vendor_apt_id", str(data.community(), "id"));
        o.addProperty("vendor_rating", String.valueOf(count));
        o.addProperty("vendor_average_rating", count == 0 ? "0" : String.valueOf(sum / count));
        return o;
    }

    /** The community's vendors: {"status", "vendors": [...]} (BuzzarService answers are not wrapped in data). */
    private Reply vendors(Request req) {
        req.resident();
        JsonArray out = new JsonArray();
        for (JsonObject v : objects(list("vendors"))) {
            out.add(vendorItem(v));
        }
        return Reply.success().put("vendors", out);
    }

    /** info={vendor_id}: the vendor and the residents' reviews. */
    private Reply vendorDetails(Request req) {
        req.resident();
        JsonObject v = findIn(list("vendors"), "id", str(req.json("info"), "vendor_id"));
        if (v == null) {
            return Reply.error("No such vendor.");
        }
        JsonArray reviews = new JsonArray();
        for (JsonObject rv : objects(arr(v, "ratings"))) {
            JsonObject by = data.residentById(str(rv, "owner_id"));
            JsonObject flat = by == null ? null : data.flat(str(by, "flat_id"));
            JsonObject o = new JsonObject();
            o.addProperty("rating_id", str(rv, "id"));
            o.addProperty("vendor_id", str(v, "id"));
            o.addProperty("owner_id", str(rv, "owner_id"));
            o.addProperty("owner_name", fullName(by));
            o.addProperty("owner_imag", by == null ? "" : str(by, "profile_photo"));
            o.addProperty("owner_flat", flat == null ? "" : str(flat, "name"));
            o.addProperty("owner_rating", str(rv, "rating"));
            o.addProperty("comment", str(rv, "comment"));
            o.addProperty("review_timestamp", str(rv, "date"));
            reviews.add(o);
        }
        return Reply.success().put("vendor", vendorItem(v)).put("reviews", reviews);
    }

    /** info={vendor_id, rating, comment[, rating_id]}: one rating per resident, added or replaced. */
    private Reply rateVendor(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject v = findIn(list("vendors"), "id", str(info, "vendor_id"));
        if (v == null) {
            return Reply.error("No such vendor.");
        }
        if (Data.number(info, "rating") < 1 || Data.number(info, "rating") > 5) {
            return Reply.error("Please rate the vendor");
        }
        if (!v.has("ratings")) {
            v.add("ratings", new JsonArray());
        }
        JsonObject rv = findIn(v.getAsJsonArray("ratings"), "owner_id", str(r, "owner_id"));
        if (rv == null) {
            rv = new JsonObject();
            rv.addProperty("id", String.valueOf(nextId("rating")));
            rv.addProperty("owner_id", str(r, "owner_id"));
            v.getAsJsonArray("ratings").add(rv);
        }
        rv.addProperty("rating", String.valueOf((int) Data.number(info, "rating")));
        rv.addProperty("comment", str(info, "comment"));
        rv.addProperty("date", now());
        return Reply.success().message("Thank you for rating " + str(v, "name"));
    }

    /** info={case: createVendor | editVendor | deleteVendor, ...}. */
    private Reply buzzarVendors(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String action = str(info, "case");
        if (action.equals("createVendor") || action.equals("editVendor")) {
            if (str(info, "name").trim().isEmpty() || str(info, "service").trim().isEmpty() || str(info, "phone").trim().isEmpty()) {
                return Reply.error("Please fill in the vendor's name, service and phone number");
            }
            JsonObject v;
            if (action.equals("createVendor")) {
                v = new JsonObject();
                v.addProperty("id", String.valueOf(nextId("vendor")));
                v.addProperty("owner_id", str(r, "owner_id"));
                v.add("ratings", new JsonArray());
                list("vendors").add(v);
            } else {
                v = findIn(list("vendors"), "id", str(info, "id"));
                if (v == null) {
                    return Reply.error("No such vendor.");
                }
            }
            v.addProperty("name", str(info, "name"));
            v.addProperty("service", str(info, "service"));
            v.addProperty("phone", str(info, "phone"));
            v.addProperty("email", str(info, "email"));
            return Reply.success().message(action.equals("createVendor") ? "Vendor added" : "Vendor updated");
        }
        if (action.equals("deleteVendor")) {
            JsonArray vendors = list("vendors");
            for (int i = 0; i < vendors.size(); i++) {
                if (str(vendors.get(i).getAsJsonObject(), "id").equals(str(info, "vendorId"))) {
                    vendors.remove(i);
                    return Reply.success().message("Vendor deleted");
                }
            }
            return Reply.error("No such vendor.");
        }
        return Reply.error("Unknown case " + action);
    }

    /** info={vendor_id, report_type, ...}: stored as the resident's report. */
    private Reply reportVendor(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        if (findIn(list("vendors"), "id", str(info, "vendor_id")) == null) {
            return Reply.error("No such vendor.");
        }
        JsonObject report = info.deepCopy();
        report.addProperty("owner_id", str(r, "owner_id"));
        list("vendor_reports").add(report);
        return Reply.success().message("Thank you. The vendor has been reported.");
    }

    // ---- helpers ----

    private int nextId(String kind) {
        JsonObject counters = section().has("next_ids") ? section().getAsJsonObject("next_ids") : new JsonObject();
        section().add("next_ids", counters);
        int id = counters.has(kind) ? counters.get(kind).getAsInt() : 1;
        counters.addProperty(kind, id + 1);
        return id;
    }

    private static String fullName(JsonObject r) {
        return r == null ? "" : (str(r, "first_name") + " " + str(r, "last_name")).trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
