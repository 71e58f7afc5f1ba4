/*
 * Test stand-in for the app's back-end: services, deals and classifieds (the "services",
 * "coupons" and "classifieds" blocks of data.json). Service catalogue and search, a service's
 * detail, enquiries and bookings with their notes, service feedback, vendor suggestions and vendor
 * lists, deals, and the classified listings (browse, filter, detail, interest, my listings, sold /
 * delete, post). What the app sends (enquiries, notes, ratings, suggestions, interests, listings)
 * is stored in those blocks, so a later read shows it. index_load is shared with other route classes:
 * cases not handled here answer null.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Data.arr;
import static stubserver.Data.integer;
import static stubserver.Data.objects;
import static stubserver.Data.str;

final class ServicesRoutes {
    private final Data data;

    ServicesRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/index_load", this::indexLoad);
        server.route("adda2/buzzar_headers_v2", this::headers);
        server.route("adda2/book_services", this::bookServices);
        server.route("api/book_services", this::bookServices);
        server.route("adda2/services_history", this::history);
        server.route("adda2/getServiceFeedbackOptions", this::feedbackOptions);
        server.route("adda2/saveServiceFeedbackVer2", this::saveFeedback);
        server.route("adda2/suggestVendor", this::suggestVendor);
        server.route("api/suggestVendor", this::suggestVendor);
        server.route("adda2/buzzar_coupons", this::coupons);
        server.route("adda2/getBuzzarCities_ver2", this::cities);
        server.route("adda2/buzzar", this::classifieds);
        server.route("adda2/buzzar_filter", this::classifieds);
        server.route("adda2/buzzar_desc", this::classifiedDesc);
        server.route("adda2/getContentFromId2020_ver1", this::contentFromId);
        server.route("adda2/buzzarInterest", this::interest);
        server.route("adda2/getMyClassifiedData_ver2", this::myClassifieds);
        server.route("adda2/updateClassifiedSoldStatus", this::soldStatus);
        server.route("adda2/classifieds", this::deleteClassified);
        server.route("api/classifieds", this::deleteClassified);
        server.route("api/postClassified", this::postClassified);
        server.route("api/uploadFile", this::uploadClassifiedPhoto);
        server.route("adda2/checkIsClassified", this::checkIsClassified);
    }

    /** Now, as the app reads server times: "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static String utcNow() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(java.time.ZoneOffset.UTC).format(Instant.now());
    }

    private JsonObject services() {
        return data.section("services");
    }

    private JsonObject classifiedsData() {
        return data.section("classifieds");
    }

    /** The request's payload: the "info" field, or the named one (buzzar), as JSON. */
    private static JsonObject info(Request req) {
        JsonObject o = req.json("info");
        return o.size() > 0 ? o : req.json("buzzar");
    }

    // ---- index_load ----

    private Reply indexLoad(Request req) {
        JsonObject info = info(req);
        switch (str(info, "case")) {
            case "services.get_all_service_ver3":
                return servicesList(req, info);
            case "services.show_interest":
                return ownerDetails(req);
            case "services.get_service_by_id":
                return serviceById(req, info);
            case "services.single-request":
                return singleRequest(req, info);
            case "services.vendors_city":
                return vendors(req, "vendors_city");
            case "services.vendors_adda":
                return vendors(req, "vendors_adda");
            default:
                return null;
        }
    }

    /** By category (cat_id) or by a search term in the service, category or vendor name. */
    private Reply servicesList(Request req, JsonObject info) {
        req.resident();
        String catId = str(info, "cat_id");
        String term = str(info, "term").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        String shareContent = "";
        for (JsonObject s : objects(data.list("services_list"))) {
            boolean match = !catId.isEmpty()
                    ? catId.equals(str(s, "service_services_cat_id"))
                    : !term.isEmpty() && (str(s, "service_services_name") + " " + str(s, "service_category_name")
                    + " " + str(s, "service_vendor_name")).toLowerCase(Locale.ROOT).contains(term);
            if (match) {
                list.add(s.deepCopy());
            }
        }
        JsonObject category = findCategory(catId);
        if (category != null) {
            shareContent = str(category, "share_content");
        }
        JsonObject d = new JsonObject();
        d.add("services_arr", list);
        d.addProperty("share_content", shareContent);
        String cardType = !term.isEmpty() && str(services(), "helper_terms").toLowerCase(Locale.ROOT).contains(term)
                ? "helper" : "";
        d.addProperty("card_type", cardType);
        // Volley (api/index_load) reads data.services_arr, Retrofit (adda2/index_load) the top level.
        return Reply.data(d).put("services_arr", list.deepCopy()).put("card_type", cardType);
    }

    /** The resident's address, as the booking form reads it (owner_arr[0].owner_address by position). */
    private Reply ownerDetails(Request req) {
        JsonObject r = req.resident();
        JsonObject flat = data.flat(str(r, "flat_id"));
        JsonObject c = data.community();
        JsonArray address = new JsonArray();
        // 0 address, 6 city, 8 zip, 9 state; the rest are the address lines the form does not read.
        String[] parts = {str(flat, "name") + ", " + str(c, "name"), str(flat, "block"), "", "", "", "",
                str(c, "city"), "", str(c, "zip"), str(c, "state")};
        for (String p : parts) {
            address.add(p);
        }
        JsonObject owner = new JsonObject();
        owner.addProperty("owner_flat_id", str(r, "flat_id"));
        owner.addProperty("owner_name", str(r, "first_name") + " " + str(r, "last_name"));
        owner.add("owner_address", address);
        JsonArray owners = new JsonArray();
        owners.add(owner);
        JsonObject d = new JsonObject();
        d.add("owner_arr", owners);
        return Reply.data(d).put("owner_arr", owners.deepCopy());
    }

    private Reply serviceById(Request req, JsonObject info) {
        req.resident();
        JsonObject s = data.find("services_list", "service_services_id", str(info, "service_id"));
        if (s == null) {
            return Reply.error("This service is not available.");
        }
        JsonArray service = new JsonArray();
        // The app reads data.service[0] as a string of JSON.
        service.add(s.toString());
        JsonObject d = new JsonObject();
        d.add("service", service);
        return Reply.data(d);
    }

    private Reply singleRequest(Request req, JsonObject info) {
        JsonObject r = req.resident();
        JsonObject order = findRequest(str(info, "requestId"), r);
        if (order == null) {
            return Reply.error("No such request.");
        }
        JsonObject s = data.find("services_list", "service_services_id", str(order, "service_req_service_id"));
        JsonObject detail = new JsonObject();
        detail.addProperty("service_category_name", str(s, "service_category_name"));
        detail.addProperty("service_vendor_name", str(s, "service_vendor_name"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject d = new JsonObject();
        d.add("service_details", details);
        d.add("service_notes", arr(order, "notes"));
        return Reply.success().put("service_req_details", d);
    }

    private Reply vendors(Request req, String key) {
        req.resident();
        JsonObject d = new JsonObject();
        d.add("vendors", arr(services(), key));
        return Reply.data(d).put("vendors", arr(services(), key));
    }

    // ---- catalogue ----

    /** buzzar_headers: each header with its categories; buzzar_ads: the banners. */
    private Reply headers(Request req) {
        req.resident();
        return Reply.success().put("buzzar_ads", arr(services(), "ads")).put("buzzar_headers", headerList());
    }

    private JsonArray headerList() {
        JsonArray headers = new JsonArray();
        for (JsonObject h : objects(arr(services(), "headers"))) {
            JsonObject out = new JsonObject();
            out.addProperty("header_name", str(h, "header_name"));
            JsonArray cats = new JsonArray();
            for (JsonElement id : arr(h, "category_ids")) {
                JsonObject c = findCategory(id.getAsString());
                if (c != null) {
                    cats.add(c.deepCopy());
                }
            }
            out.add("categories", cats);
            headers.add(out);
        }
        return headers;
    }

    private JsonObject findCategory(String id) {
        for (JsonObject c : objects(arr(services(), "categories"))) {
            if (str(c, "category_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---- enquiries and bookings ----

    private Reply bookServices(Request req) {
        JsonObject r = req.resident();
        JsonObject info = info(req);
        switch (str(info, "case")) {
            case "show_interest":
                return showInterest(r, info);
            case "initiateandconfirm":
                return initiatePayment(req, r, info);
            case "addNote":
                return addNote(r, info);
            case "service_rating":
                return rateRequest(r, info);
            default:
                return Reply.error("Unknown case");
        }
    }

    /** Stores the enquiry (or booking) as an open request of the resident's flat. */
    private Reply showInterest(JsonObject r, JsonObject info) {
        JsonObject s = data.find("services_list", "service_services_id", str(info, "service_id"));
        if (s == null) {
            return Reply.error("This service is not available.");
        }
        JsonArray requests = data.list("service_requests");
        int id = 7001 + requests.size();
        JsonObject o = new JsonObject();
        o.addProperty("service_req_id", String.valueOf(id));
        o.addProperty("service_req_no", "SR" + id);
        o.addProperty("service_req_owner_id", str(r, "owner_id"));
        o.addProperty("service_req_flat_id", str(info, "flat_id"));
        o.addProperty("service_req_category_id", str(info, "category_id"));
        o.addProperty("service_req_service_id", str(info, "service_id"));
        o.addProperty("service_req_vendor_id", str(info, "vendor_id"));
        o.addProperty("service_req_owner_name", str(info, "owner_name"));
        o.addProperty("service_req_phone", str(info, "phone"));
        o.addProperty("service_req_email", str(info, "email"));
        o.addProperty("service_req_ship_addr", str(info, "address"));
        o.addProperty("service_req_ship_city", str(info, "city"));
        o.addProperty("service_req_ship_state", str(info, "state"));
        o.addProperty("service_req_ship_zipcode", str(info, "zip"));
        o.addProperty("service_req_date", str(info, "service_book_date"));
        o.addProperty("service_req_time", str(info, "service_book_time"));
        o.addProperty("service_req_timestamp", utcNow());
        o.addProperty("open_date", LocalDate.now().toString());
        o.addProperty("service_name", str(s, "service_services_name"));
        o.addProperty("service_price", str(s, "service_services_price"));
        o.addProperty("service_req_cost", str(s, "service_services_price"));
        o.addProperty("service_payment_mode", integer(s, "service_payment_mode"));
        o.addProperty("service_req_pay_status", 0);
        o.addProperty("service_req_status", "open");
        o.addProperty("instruction", str(info, "instruction"));
        o.add("service_form", info.has("service_form") ? info.get("service_form").deepCopy() : new JsonArray());
        o.add("notes", new JsonArray());
        requests.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("request_id", String.valueOf(id));
        d.add("buzzar_headers", headerList());
        return Reply.data(d);
    }

    /** The payment gateway's fields for a pending online payment; the page is PayRoutes'. */
    private Reply initiatePayment(Request req, JsonObject r, JsonObject info) {
        JsonObject order = findRequest(str(info, "request_id"), r);
        if (order == null) {
            return Reply.error("No such request.");
        }
        JsonObject payu = new JsonObject();
        payu.addProperty("first_name", str(r, "first_name"));
        payu.addProperty("mashed_pg_id", "TXN" + str(order, "service_req_id"));
        payu.addProperty("amount", str(order, "service_req_cost"));
        payu.addProperty("default_payment", "");
        payu.addProperty("PAYU_SURL", req.baseUrl + "/payments/success");
        payu.addProperty("PAYU_FURL", req.baseUrl + "/payments/failure");
        JsonObject d = new JsonObject();
        d.add("pginitiate_payu", payu);
        return Reply.data(d);
    }

    private Reply addNote(JsonObject r, JsonObject info) {
        JsonObject order = findRequest(str(info, "requestId"), r);
        if (order == null) {
            return Reply.error("No such request.");
        }
        JsonObject note = new JsonObject();
        note.addProperty("name", str(r, "first_name") + " " + str(r, "last_name"));
        note.addProperty("service_notes", str(info, "note"));
        note.addProperty("service_notes_date_utc", utcNow());
        if (!order.has("notes") || !order.get("notes").isJsonArray()) {
            order.add("notes", new JsonArray());
        }
        order.getAsJsonArray("notes").add(note);
        return Reply.success().put("note", note.deepCopy());
    }

    private Reply rateRequest(JsonObject r, JsonObject info) {
        JsonObject order = findRequest(str(info, "request_id"), r);
        if (order == null) {
            return Reply.error("No such request.");
        }
        order.add("rating", info.deepCopy());
        return Reply.success();
    }

    private JsonObject findRequest(String id, JsonObject r) {
        for (JsonObject o : objects(data.list("service_requests"))) {
            if (str(o, "service_req_id").equals(id) && str(o, "service_req_owner_id").equals(str(r, "owner_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The resident's requests: open ones and resolved ones. */
    private Reply history(Request req) {
        JsonObject r = req.resident();
        JsonArray open = new JsonArray();
        JsonArray resolved = new JsonArray();
        for (JsonObject o : objects(data.list("service_requests"))) {
            if (!str(o, "service_req_owner_id").equals(str(r, "owner_id"))) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            copy.remove("notes");
            ("open".equals(str(o, "service_req_status")) ? open : resolved).add(copy);
        }
        return Reply.success().put("open_request", open).put("resolved_request", resolved);
    }

    // ---- feedback and suggestions ----

    private Reply feedbackOptions(Request req) {
        req.resident();
        return Reply.success().put("feedback", arr(services(), "feedback_options"));
    }

    /**
     * The resident's request that the vendor marked "completed" and that has no feedback yet, in
     * the shape the login's service_req_details has (the start-up rating prompt), or null.
     */
    static JsonObject serviceToRate(Data data, JsonObject r) {
        for (JsonObject o : objects(data.list("service_requests"))) {
            if (str(o, "service_req_owner_id").equals(str(r, "owner_id"))
                    && "completed".equals(str(o, "service_req_status")) && !o.has("feedback")) {
                JsonObject s = data.find("services_list", "service_services_id", str(o, "service_req_service_id"));
                JsonObject d = new JsonObject();
                d.addProperty("id", integer(o, "service_req_id"));
                d.addProperty("service_id", integer(o, "service_req_service_id"));
                d.addProperty("service_name", str(o, "service_name"));
                d.addProperty("vendor_id", integer(o, "service_req_vendor_id"));
                d.addProperty("vendor_name", str(s, "service_vendor_name"));
                d.addProperty("status", str(o, "service_req_status"));
                d.addProperty("owner_id", integer(r, "owner_id"));
                return d;
            }
        }
        return null;
    }

    private Reply saveFeedback(Request req) {
        JsonObject r = req.resident();
        JsonObject info = info(req);
        JsonObject order = findRequest(str(info, "id"), r);
        if (order == null) {
            return Reply.error("No such request.");
        }
        order.add("feedback", info.deepCopy());
        return Reply.success().message("Thanks for your feedback");
    }

    private Reply suggestVendor(Request req) {
        JsonObject r = req.resident();
        JsonObject info = info(req);
        if (info.size() == 0) {
            for (String key : req.params.keySet()) {
                if (!"auth".equals(key)) {
                    info.addProperty(key, req.param(key));
                }
            }
        }
        info.addProperty("suggested_by", str(r, "owner_id"));
        data.list("suggested_vendors").add(info);
        return Reply.success().message("Thanks for suggesting a vendor");
    }

    // ---- deals ----

    private Reply coupons(Request req) {
        req.resident();
        JsonObject d = new JsonObject();
        d.add("coupons", data.list("coupons").deepCopy());
        return Reply.data(d);
    }

    // ---- classifieds ----

    private Reply cities(Request req) {
        req.resident();
        JsonObject info = info(req);
        JsonObject c = classifiedsData();
        String section = "real_estate".equals(str(info, "cat_filter")) ? "real_estate_categories" : "categories";
        return Reply.success().put("Cities", arr(c, "cities")).put("Categories", arr(c, section));
    }

    /**
     * Listings of the section (real_estate or not), this community's first, then the others' (each
     * newest first), filtered by city (or the community's name), category and a search term, "count"
     * of them after the row whose id is productId (0: from the top), so a next page continues the
     * app's list. "classifieds" groups them (this community's first, then the others; empty groups are
     * left out, the app reads each group's first and last listing); the same listings also stand
     * flat under the requested category's name (MyAddaListingActivity reads "all").
     */
    private Reply classifieds(Request req) {
        req.resident();
        JsonObject p = info(req);
        boolean realEstate = integer(p, "real_estate") == 1;
        String city = str(p, "city");
        String category = str(p, "filter");
        String term = str(p, "term").toLowerCase(Locale.ROOT);
        long after = (long) Data.number(p, "productId");
        int count = integer(p, "count") > 0 ? integer(p, "count") : 25;
        String communityId = str(data.community(), "id");
        JsonArray flat = new JsonArray();
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        List<JsonObject> list = objects(arr(classifiedsData(), "list"));
        // Read from the end: this community's listings (sorted last) come first, newest first.
        list.sort(Comparator.comparing(c -> communityId.equals(str(c, "cnotice_apt_id"))));
        for (int i = list.size() - 1; i >= 0 && flat.size() < count; i--) {
            JsonObject c = list.get(i);
            if (bool(c, "is_real_estate") != realEstate || "1".equals(str(c, "cnotice_is_sold"))
                    || "1".equals(str(c, "deleted"))) {
                continue;
            }
            if (!city.isEmpty() && !isAll(city) && !city.equalsIgnoreCase(str(c, "apt_city"))
                    && !city.equalsIgnoreCase(str(c, "apt_name"))) {
                continue;
            }
            if (!category.isEmpty() && !isAll(category) && !category.equalsIgnoreCase(str(c, "cnotice_object"))) {
                continue;
            }
            if (!term.isEmpty() && !(str(c, "cnotice_brief") + " " + str(c, "cnotice_description"))
                    .toLowerCase(Locale.ROOT).contains(term)) {
                continue;
            }
            if (after > 0) {
                // Skips up to the app's last row; the page starts after it.
                after = Data.number(c, "cnotice_id") == after ? 0 : after;
                continue;
            }
            flat.add(c.deepCopy());
            (communityId.equals(str(c, "cnotice_apt_id")) ? mine : others).add(c.deepCopy());
        }
        JsonArray groups = new JsonArray();
        addGroup(groups, str(data.community(), "name"), mine);
        addGroup(groups, "other communities", others);
        Reply reply = Reply.success().put("classifieds", groups);
        String key = str(p, "category");
        if (!key.isEmpty() && !"classifieds".equals(key) && !"status".equals(key) && !"message".equals(key)) {
            reply.put(key, flat);
        }
        return reply;
    }

    private static void addGroup(JsonArray groups, String title, JsonArray listings) {
        if (listings.size() > 0) {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.add("listings", listings);
            groups.add(g);
        }
    }

    private static boolean isAll(String s) {
        return s.equalsIgnoreCase("all") || s.toLowerCase(Locale.ROOT).startsWith("all ");
    }

    private static boolean bool(JsonObject o, String key) {
        return Data.bool(o, key);
    }

    private JsonObject classified(String id) {
        for (JsonObject c : objects(classifiedsData().has("list") ? classifiedsData().getAsJsonArray("list") : new JsonArray())) {
            if (str(c, "cnotice_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The listing's description and whether this resident said "I'm interested" already. */
    private Reply classifiedDesc(Request req) {
        JsonObject r = req.resident();
        JsonObject p = info(req);
        String id = str(p, "productId");
        JsonObject c = classified(id);
        if (c == null) {
            return Reply.error("This listing is not available.");
        }
        boolean interested = false;
        for (JsonObject i : objects(data.list("classified_interests"))) {
            if (str(i, "productId").equals(id) && str(i, "owner_id").equals(str(r, "owner_id"))) {
                interested = true;
            }
        }
        return Reply.success().put("id", new JsonPrimitive(Integer.parseInt(id)))
                .put("description", str(c, "cnotice_description"))
                .put("interested", interested ? "yes" : "no");
    }

    private Reply contentFromId(Request req) {
        req.resident();
        JsonObject info = info(req);
        if (!"discover_classified_ad".equals(str(info, "action"))) {
            return null;
        }
        // ClassifiedItemDetailActivity names the listing by target_id.
        JsonObject c = classified(str(info, "target_id").isEmpty() ? str(info, "id") : str(info, "target_id"));
        if (c == null) {
            return Reply.error("This listing is not available.");
        }
        JsonObject d = new JsonObject();
        d.add("classified_ad", c.deepCopy());
        return Reply.data(d);
    }

    private Reply interest(Request req) {
        JsonObject r = req.resident();
        JsonObject info = info(req);
        info.addProperty("owner_id", str(r, "owner_id"));
        data.list("classified_interests").add(info);
        return Reply.success().message("The seller has been told of your interest");
    }

    /** The resident's listings of one section (cat_filter real_estate or bazaar). */
    private Reply myClassifieds(Request req) {
        JsonObject r = req.resident();
        boolean realEstate = "real_estate".equals(str(info(req), "cat_filter"));
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(arr(classifiedsData(), "list"))) {
            if (str(c, "cnotice_owner_id").equals(str(r, "owner_id")) && !"1".equals(str(c, "deleted"))
                    && bool(c, "is_real_estate") == realEstate) {
                out.add(c.deepCopy());
            }
        }
        return Reply.success().put("my_classifieds_listing", out);
    }

    private JsonObject myClassified(Request req) {
        JsonObject r = req.resident();
        JsonObject info = info(req);
        String id = str(info, "cnotice_id").isEmpty() ? str(info, "classified_id") : str(info, "cnotice_id");
        JsonObject c = classified(id);
        return c != null && str(c, "cnotice_owner_id").equals(str(r, "owner_id")) ? c : null;
    }

    private Reply soldStatus(Request req) {
        JsonObject c = myClassified(req);
        if (c == null) {
            return Reply.error("This listing is not yours.");
        }
        JsonObject info = info(req);
        c.addProperty("cnotice_is_sold", str(info, "cnotice_is_sold"));
        return Reply.success();
    }

    private Reply deleteClassified(Request req) {
        JsonObject c = myClassified(req);
        if (c == null) {
            return Reply.error("This listing is not yours.");
        }
        c.addProperty("deleted", "1");
        return Reply.success();
    }

    /**
     * Whether a conversation post (title, description) reads as a listing: it has one of the
     * listing words; the category is the first listing category the text names (else the last
     * one, "Others"); phone numbers and e-mail addresses found in the text are given back.
     */
    private Reply checkIsClassified(Request req) {
        req.resident();
        JsonObject info = info(req);
        String text = str(info, "title") + " " + str(info, "description");
        String lower = text.toLowerCase(Locale.ROOT);
        JsonObject words = Data.obj(classifiedsData(), "listing_words");
        boolean rent = false;
        boolean listing = false;
        for (JsonElement w : arr(words, "rent")) {
            rent |= lower.contains(w.getAsString());
        }
        for (JsonElement w : arr(words, "sell")) {
            listing |= lower.contains(w.getAsString());
        }
        listing |= rent;
        if (!listing) {
            return Reply.success().put("is_classified", new JsonPrimitive(false));
        }
        String category = "";
        JsonArray all = new JsonArray();
        all.addAll(arr(classifiedsData(), "categories"));
        all.addAll(arr(classifiedsData(), "real_estate_categories"));
        for (JsonElement c : all) {
            if (category.isEmpty() && lower.contains(c.getAsString().toLowerCase(Locale.ROOT))) {
                category = c.getAsString();
            }
        }
        if (category.isEmpty()) {
            JsonArray cats = arr(classifiedsData(), "categories");
            category = cats.size() > 0 ? cats.get(cats.size() - 1).getAsString() : "";
        }
        JsonArray phones = new JsonArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b\\d{10}\\b").matcher(text);
        while (m.find()) {
            phones.add(m.group());
        }
        JsonArray emails = new JsonArray();
        m = java.util.regex.Pattern.compile("[\\w.+-]+@[\\w-]+\\.[\\w.]+").matcher(text);
        while (m.find()) {
            emails.add(m.group());
        }
        return Reply.success().put("is_classified", new JsonPrimitive(true)).put("category", category)
                .put("type", rent ? "Renting Out" : "Selling").put("phone", phones).put("email", emails);
    }

    /**
     * Creates a listing, or edits the resident's own one (cross_notice_id other than -1), from the
     * "buzzar" form as the post and text-mining screens send it (brief, description, object,
     * salerent, price, email, phone, post_as, is_negotiable); a listing whose category is a real
     * estate one goes to the Real Estate section.
     */
    private Reply postClassified(Request req) {
        JsonObject r = req.resident();
        JsonObject p = req.json("buzzar");
        JsonObject c = null;
        String id = str(p, "cross_notice_id").isEmpty() ? str(p, "cnotice_id") : str(p, "cross_notice_id");
        if (!id.isEmpty() && !"-1".equals(id)) {
            c = classified(id);
            if (c == null || !str(c, "cnotice_owner_id").equals(str(r, "owner_id"))) {
                return Reply.error("This listing is not yours.");
            }
        }
        if (c == null) {
            c = new JsonObject();
            JsonArray list = classifiedsData().has("list") ? classifiedsData().getAsJsonArray("list") : new JsonArray();
            classifiedsData().add("list", list);
            c.addProperty("cnotice_id", String.valueOf(9001 + list.size()));
            c.addProperty("cnotice_owner_id", str(r, "owner_id"));
            c.addProperty("cnotice_apt_id", str(data.community(), "id"));
            c.addProperty("apt_name", str(data.community(), "name"));
            c.addProperty("apt_city", str(data.community(), "city"));
            c.addProperty("cnotice_start_date", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.add("images", new JsonArray());
            list.add(c);
        }
        for (String key : p.keySet()) {
            if (key.startsWith("cnotice_") && !key.equals("cnotice_id") && !key.equals("cnotice_owner_id")) {
                c.add(key, p.get(key).deepCopy());
            }
        }
        String[][] fields = {{"brief", "cnotice_brief"}, {"description", "cnotice_description"},
                {"object", "cnotice_object"}, {"salerent", "cnotice_sellrent"}, {"price", "cnotice_price"},
                {"email", "cnotice_email"}, {"phone", "cnotice_phone_number"}, {"post_as", "cnotice_post_as"}};
        for (String[] f : fields) {
            if (p.has(f[0])) {
                c.addProperty(f[1], str(p, f[0]));
            }
        }
        if (p.has("is_negotiable")) {
            c.addProperty("cnotice_is_negotiable", Data.bool(p, "is_negotiable") ? "1" : "0");
        }
        if (p.has("is_real_estate")) {
            c.addProperty("is_real_estate", Data.bool(p, "is_real_estate"));
        } else if (p.has("object")) {
            boolean realEstate = false;
            for (JsonElement e : arr(classifiedsData(), "real_estate_categories")) {
                realEstate |= e.getAsString().equalsIgnoreCase(str(p, "object"));
            }
            c.addProperty("is_real_estate", realEstate);
        }
        JsonArray images = new JsonArray();
        for (JsonElement fileId : arr(p, "fileIds")) {
            for (JsonObject f : objects(arr(classifiedsData(), "uploaded_files"))) {
                if (str(f, "id").equals(fileId.getAsString())) {
                    images.add(f);
                }
            }
        }
        if (images.size() > 0) {
            c.add("images", images);
        }
        c.addProperty("cnotice_is_sold", "0");
        return Reply.data(c.deepCopy());
    }

    /** A listing's photo (page=classifieds), kept so the listing posted with its id shows it. */
    private Reply uploadClassifiedPhoto(Request req) {
        if (!"classifieds".equals(req.param("page"))) {
            return null;
        }
        req.resident();
        JsonArray files = arr(classifiedsData(), "uploaded_files");
        classifiedsData().add("uploaded_files", files);
        JsonObject f = new JsonObject();
        f.addProperty("id", 8001 + files.size());
        f.addProperty("s3url", req.baseUrl + "/files/" + req.param("file"));
        files.add(f);
        return Reply.uploaded(str(f, "id"));
    }
}
