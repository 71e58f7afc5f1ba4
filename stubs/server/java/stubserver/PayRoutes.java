/*
 * Test stand-in for the app's back-end: payments (bills to pay, methods, fees, payment start, the
 * gateway's pages and its closing page, "I have paid" reports), facility booking (facilities,
 * availability, bookings, cancellation, booked dates and times), the clubhouse door's log and
 * occupancy, and the community's and a flat's documents. Everything is read from and written to
 * the "payments", "facilities" and "documents" blocks of data.json; a paid payment also goes to
 * the flat's statement, advances or prepaid meter under "myunit".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import static stubserver.Data.arr;
import static stubserver.Data.integer;
import static stubserver.Data.number;
import static stubserver.Data.obj;
import static stubserver.Data.str;

final class PayRoutes {
    private final Data data;

    PayRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        // index_load is shared with other route classes: cases not handled here answer null and fall to
        // the handler registered before this one.
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/index_load", this::indexLoad);
        server.route("adda2/calculateTDR", this::calculateTdr);
        server.route("adda2/initPayment", this::initPayment);
        server.route("external/payu.php", req -> gatewayPage(req, req.param("txnid")));
        server.route("external/hdfc_mobile.php", req -> gatewayPage(req, req.param("reference_no")));
        server.route("external/payfort_mobile.php", req -> gatewayPage(req, req.param("reference_no")));
        server.route("external/generic_pay.php", req -> gatewayPage(req, req.param("txnid")));
        server.route("mobile/close", this::gatewayClose);
        server.route("api/IHavePaid", this::iHavePaid);
        server.route("adda2/getAllFacilities", this::getAllFacilities);
        server.route("adda2/facilityFunctionsVer2", this::facilityFunctions);
        server.route("adda2/getAllFacilityBookings", this::getAllBookings);
        server.route("adda2/getFacilityBookedDatesForMonth", this::bookedDates);
        server.route("adda2/getFacilityBookedTimingsForDay", this::bookedTimings);
        server.route("adda2/clubhouse_open", this::clubhouseOpen);
        server.route("adda2/clubhouse_get_incount", this::clubhouseGetCount);
        server.route("adda2/clubhouse_set_incount", this::clubhouseSetCount);
        server.route("adda2/myFlatDocuments", this::myFlatDocuments);
        server.route("modules/maintenance_fee_trackFees_showinvoice.php", req -> feePage(req, "invoice"));
        server.route("modules/maintenance_fee_trackFees_showreceipt.php", req -> feePage(req, "receipt"));
        server.route("modules/maintenance_fee_trackFees_showcaution_deposit.php", req -> feePage(req, "deposit"));
        server.route("modules/export_invoice_to_pdf_v2.php", req -> feePage(req, "invoice"));
        server.route("modules/export_receipt_to_pdf_v2.php", req -> feePage(req, "receipt"));
    }

    private JsonObject payments() {
        return data.section("payments");
    }

    private JsonArray listIn(JsonObject section, String name) {
        if (!section.has(name) || !section.get(name).isJsonArray()) {
            section.add(name, new JsonArray());
        }
        return section.getAsJsonArray(name);
    }

    private String flatIdOf(JsonObject info, String key, JsonObject resident) {
        String id = str(info, key);
        return id.isEmpty() || "0".equals(id) ? str(resident, "flat_id") : id;
    }

    // ---- index_load ----

    private Reply indexLoad(Request req) {
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "myflat.payonline":
                return payOnline(req.resident(), info);
            case "myflat.payonline_screen2_v2":
                return paymentMethods(req.resident(), info);
            case "myflat.documents_v2":
                return flatDocuments(req.resident(), info);
            case "documents.landing":
                return documentFolders(req.resident(), info);
            case "documents.files":
                return documentFiles(req.resident(), info);
            default:
                return null;
        }
    }

    /**
     * pg (the community's gateway settings) and duesOverview (the flat's unpaid bills, then its
     * facility bookings to be paid online, each as a bill of its cost with GST).
     */
    private Reply payOnline(JsonObject r, JsonObject info) {
        String flatId = flatIdOf(info, "flat_id", r);
        JsonObject pg = obj(payments(), "pg").deepCopy();
        pg.addProperty("pg_enabled", integer(data.community(), "pg_enabled"));
        JsonArray dues = new JsonArray();
        data.dues(flatId).forEach(dues::add);
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (str(b, "flat_id").equals(flatId) && Data.bool(b, "show_payonline")) {
                dues.add(bookingBill(b));
            }
        }
        return Reply.success().put("pg", pg).put("duesOverview", dues);
    }

    /** A booking to be paid as a bill of its cost with GST. */
    private JsonObject bookingBill(JsonObject b) {
        double cost = number(b, "facility_cost");
        String total = String.format(Locale.US, "%.2f",
                round(cost + cost * number(facility(str(b, "facility_id")), "gst_percent") / 100));
        JsonObject bill = new JsonObject();
        bill.addProperty("fees_id", integer(b, "facuser_id"));
        bill.addProperty("bill_no", bookingBillNo(b));
        bill.addProperty("bill_date", str(b, "start_date"));
        bill.addProperty("bill_total", total);
        bill.addProperty("bill_due_date", str(b, "start_date"));
        bill.addProperty("description", str(b, "facility_name"));
        bill.addProperty("selected", "0");
        bill.addProperty("remaining_amount", total);
        return bill;
    }

    private static String bookingBillNo(JsonObject booking) {
        return "FB-" + str(booking, "facuser_id");
    }

    /** The methods with their fee note for the chosen amount. */
    private Reply paymentMethods(JsonObject r, JsonObject info) {
        JsonObject pg = obj(payments(), "pg");
        Reply reply = Reply.success();
        reply.put("display_message", str(pg, "display_message"));
        reply.put("do_not_show_convenience", new JsonParser().parse(String.valueOf(integer(pg, "do_not_show_convenience"))));
        return reply.put("payment_methods", arr(payments(), "methods"));
    }

    /** Fee and tax of a method for an amount: the method's fee percent, then tax on the fee. */
    private Reply calculateTdr(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        double amount = number(info, "amount");
        double percent = 0;
        for (JsonObject m : Data.objects(arr(payments(), "methods"))) {
            if (str(m, "type").equals(str(info, "type"))) {
                percent = number(m, "fee_percent");
            }
        }
        double fee = round(amount * percent / 100);
        double tax = round(fee * number(obj(payments(), "pg"), "service_tax_rate") / 100);
        return Reply.success()
                .put("total_transaction_amount", String.format(Locale.US, "%.2f", fee))
                .put("service_tax", String.format(Locale.US, "%.2f", tax));
    }

    /** Stores the payment as started and answers the blocks each gateway page reads. */
    private Reply initPayment(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonArray bills;
        try {
            bills = new JsonParser().parse(req.param("object")).getAsJsonArray();
        } catch (RuntimeException e) {
            bills = new JsonArray();
        }
        if (number(info, "amount") <= 0) {
            return Reply.error("Enter an amount to pay.");
        }
        JsonArray started = listIn(payments(), "started");
        String txnId = "TXN" + (1000 + started.size() + 1);
        JsonObject p = new JsonObject();
        p.addProperty("txnid", txnId);
        p.addProperty("owner_id", str(r, "owner_id"));
        p.addProperty("flat_id", flatIdOf(info, "flat_id", r));
        p.addProperty("amount", str(info, "amount"));
        p.addProperty("type", str(info, "type"));
        p.addProperty("bank_code", str(info, "bank_code"));
        p.addProperty("description", str(info, "description"));
        p.add("bills", bills);
        p.addProperty("status", "started");
        started.add(p);

        String amount = str(info, "amount");
        String cdn = str(obj(payments(), "pg"), "default_payment");
        JsonObject payu = new JsonObject();
        payu.addProperty("first_name", str(r, "first_name"));
        payu.addProperty("amount", amount);
        payu.addProperty("mashed_pg_id", txnId);
        payu.addProperty("default_payment", cdn);
        JsonObject form = new JsonObject();
        form.addProperty("reference_no", txnId);
        form.addProperty("amount", amount);
        form.addProperty("txnamount", amount);
        form.addProperty("name", str(r, "first_name") + " " + str(r, "last_name"));
        form.addProperty("address", "");
        form.addProperty("email", str(r, "email"));
        form.addProperty("phone", str(r, "phone"));
        form.addProperty("payment_mode", str(info, "type"));
        form.addProperty("merchant_id", str(obj(payments(), "pg"), "merchant_id"));
        JsonObject atom = new JsonObject();
        atom.addProperty("default_payment", cdn);
        atom.add("form_values", form);
        JsonObject payfort = new JsonObject();
        payfort.add("form_values", form.deepCopy());
        JsonObject generic = new JsonObject();
        generic.addProperty("payment_url", "/external/generic_pay.php?txnid=" + txnId);
        return Reply.success().put("pginitiate_payu", payu).put("pginitiate_atom", atom)
                .put("pginitiate_payfort", payfort).put("pginitiate_generic", generic);
    }

    /** The gateway's page: names the started payment and the closing page it ends on. */
    private Reply gatewayPage(Request req, String txnId) {
        JsonObject p = started(txnId);
        if (p == null) {
            return Reply.error("Unknown transaction.");
        }
        p.addProperty("status", "on_gateway");
        return Reply.success().put("txnid", txnId).put("amount", str(p, "amount"))
                .put("close_url", req.baseUrl + "/mobile/close?txnid=" + txnId);
    }

    /**
     * The gateway's closing page: the payment is done, its bills are paid; a paid booking is no
     * longer to be paid, and is confirmed unless the management has to approve it. A payment of no
     * bill recharges the flat's prepaid meter when it has one, else is an advance (a receipt of
     * myunit.bills). Every payment is a payment row of the flat's statement (myunit.statement).
     */
    private Reply gatewayClose(Request req) {
        JsonObject p = started(req.param("txnid"));
        if (p == null) {
            return Reply.error("Unknown transaction.");
        }
        p.addProperty("status", "paid");
        for (JsonObject b : Data.objects(arr(p, "bills"))) {
            for (JsonObject bill : Data.objects(listIn(payments(), "bills"))) {
                if (str(bill, "bill_no").equals(str(b, "bill_no"))) {
                    bill.addProperty("remaining_amount", "0");
                }
            }
            for (JsonObject booking : Data.objects(listIn(facilities(), "bookings"))) {
                if (bookingBillNo(booking).equals(str(b, "bill_no"))) {
                    booking.addProperty("show_payonline", false);
                    if (integer(facility(str(booking, "facility_id")), "facility_admin_approval") != 1) {
                        booking.addProperty("status", "confirmed");
                    }
                }
            }
        }
        JsonObject myUnit = data.section("myunit");
        String flatId = str(p, "flat_id");
        String amount = String.format(Locale.US, "%.2f", number(p, "amount"));
        String today = java.time.LocalDate.now().toString();
        String receiptNo = "RCT-" + str(p, "txnid").substring(3);
        // The receipt's fees_id (feePage opens it by that id): one no bill, advance, deposit or statement row holds.
        JsonArray held = new JsonArray();
        held.addAll(listIn(payments(), "bills"));
        held.addAll(listIn(myUnit, "bills"));
        held.addAll(listIn(myUnit, "statement"));
        String feesId = String.valueOf(Data.nextId(held, "fees_id", 1));
        if (arr(p, "bills").size() == 0 && obj(myUnit, "prepaid_meter").has(flatId)) {
            JsonObject meter = myUnit.getAsJsonObject("prepaid_meter").getAsJsonObject(flatId);
            meter.addProperty("prepaid_meter_balance",
                    round(number(meter, "prepaid_meter_balance") + number(p, "amount")));
        } else if (arr(p, "bills").size() == 0) {
            JsonObject advance = new JsonObject();
            advance.addProperty("flat_id", flatId);
            advance.addProperty("kind", "advance");
            advance.addProperty("fees_id", feesId);
            advance.addProperty("receipt_no", receiptNo);
            advance.addProperty("receipt_date", today);
            advance.addProperty("amount_paid", amount);
            advance.addProperty("remaining_amount", amount);
            advance.addProperty("postedOn", today);
            listIn(myUnit, "bills").add(advance);
        }
        // The flat's balance after the payment runs on from its last statement row.
        double close = 0;
        for (JsonObject s : Data.objects(listIn(myUnit, "statement"))) {
            close = str(s, "flat_id").equals(flatId) ? number(s, "close_amount") : close;
        }
        JsonObject row = new JsonObject();
        row.addProperty("flat_id", flatId);
        row.addProperty("account", "Maintenance");
        row.addProperty("bill_no", "");
        row.addProperty("name", "Payment");
        row.addProperty("due", "");
        row.addProperty("paid", amount);
        row.addProperty("close_amount", String.format(Locale.US, "%.2f", close - number(p, "amount")));
        row.addProperty("postedOn", today);
        row.addProperty("enteredOn", today);
        row.addProperty("fees_id", feesId);
        row.addProperty("receipt_no", receiptNo);
        listIn(myUnit, "statement").add(row);
        return Reply.success();
    }

    private JsonObject started(String txnId) {
        for (JsonObject p : Data.objects(listIn(payments(), "started"))) {
            if (str(p, "txnid").equals(txnId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The bill page (or its PDF export) for fees_id: a bill of payments.bills, a recorded payment's receipt (an
     * advance or deposit of myunit.bills, or a payment row of myunit.statement, as a receipt of its number, date
     * and amount), or a booking's (FB-<id>, fees_id its facuser_id) as the payment page lists it. These are GET
     * pages: the auth fields come as plain query parameters (owner_id, auth_key, apt_id), not as an "auth" JSON field.
     */
    private Reply feePage(Request req, String kind) {
        JsonObject r = data.residentByCookie(req.param("auth_key"));
        if (r == null || !str(r, "owner_id").equals(req.param("owner_id"))) {
            return Reply.error("Authentication Failed");
        }
        JsonObject myUnit = data.section("myunit");
        JsonArray bills = new JsonArray();
        bills.addAll(listIn(payments(), "bills"));
        bills.addAll(listIn(myUnit, "bills"));
        for (JsonObject bill : Data.objects(bills)) {
            if (str(bill, "fees_id").equals(req.param("fees_id"))) {
                return Reply.success().put("page", kind).put("bill", bill);
            }
        }
        for (JsonObject row : Data.objects(listIn(myUnit, "statement"))) {
            if (str(row, "fees_id").equals(req.param("fees_id")) && !str(row, "receipt_no").isEmpty()) {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("flat_id", str(row, "flat_id"));
                receipt.addProperty("fees_id", str(row, "fees_id"));
                receipt.addProperty("receipt_no", str(row, "receipt_no"));
                receipt.addProperty("receipt_date", str(row, "postedOn"));
                receipt.addProperty("amount_paid", str(row, "paid"));
                return Reply.success().put("page", kind).put("bill", receipt);
            }
        }
        for (JsonObject booking : Data.objects(listIn(facilities(), "bookings"))) {
            if (str(booking, "facuser_id").equals(req.param("fees_id"))) {
                return Reply.success().put("page", kind).put("bill", bookingBill(booking));
            }
        }
        return Reply.error("No such bill.");
    }

    /** info={flat_id, amount, instrument_type, instrument_bank, instrument_no, notes}. */
    private Reply iHavePaid(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        if (number(info, "amount") <= 0) {
            return Reply.error("Enter the amount paid.");
        }
        JsonObject p = info.deepCopy();
        p.addProperty("flat_id", flatIdOf(info, "flat_id", r));
        p.addProperty("owner_id", str(r, "owner_id"));
        p.addProperty("posted_on", java.time.LocalDate.now().toString());
        listIn(payments(), "i_have_paid").add(p);
        return Reply.success().message("Your payment details have been sent to the management.");
    }

    // ---- facilities ----

    private JsonObject facilities() {
        return data.section("facilities");
    }

    private Reply getAllFacilities(Request req) {
        req.resident();
        return Reply.success().put("facilities", listIn(facilities(), "list"));
    }

    private JsonObject facility(String id) {
        for (JsonObject f : Data.objects(listIn(facilities(), "list"))) {
            if (str(f, "facility_id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private Reply facilityFunctions(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "checkAvailability":
                return checkAvailability(info);
            case "bookFacility":
                return bookFacility(r, info);
            case "cancelBooking":
                return cancelBooking(r, info);
            default:
                return Reply.error("Unknown case " + str(info, "case"));
        }
    }

    /** Free when no live booking of the facility overlaps the date (and time) asked for. */
    private String clash(JsonObject info) {
        JsonObject f = facility(str(info, "facilityId"));
        if (f == null) {
            return "No such facility.";
        }
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (!str(b, "facility_id").equals(str(info, "facilityId")) || "cancelled".equals(str(b, "status"))) {
                continue;
            }
            String from = str(info, "bookDate");
            String to = str(info, "bookDate2").isEmpty() ? from : str(info, "bookDate2");
            boolean dateOverlap = str(b, "start_date").compareTo(to) <= 0 && str(b, "end_date").compareTo(from) >= 0;
            if (!dateOverlap) {
                continue;
            }
            int type = integer(b, "facility_type");
            if (type == 3) {
                return "The facility is already booked for these dates.";
            }
            if (type == 2 ? str(b, "facuser_slot_id").equals(str(info, "slot"))
                    : str(b, "start_time").compareTo(str(info, "bookTimeTo")) < 0
                    && str(b, "end_time").compareTo(str(info, "bookTimeFrom")) > 0) {
                return "The facility is already booked at this time.";
            }
        }
        return null;
    }

    /** Answers the booking's cost, tax and deposit when the facility is free. */
    private Reply checkAvailability(JsonObject info) {
        String clash = clash(info);
        if (clash != null) {
            return Reply.error(clash);
        }
        JsonObject f = facility(str(info, "facilityId"));
        double cost = costOf(f, info);
        Reply reply = Reply.success();
        reply.put("cost", new JsonParser().parse(String.valueOf(cost)));
        reply.put("gst", new JsonParser().parse(String.valueOf(round(cost * number(f, "gst_percent") / 100))));
        reply.put("refundable_deposit", new JsonParser().parse(String.valueOf(number(f, "refundable_deposit"))));
        return reply;
    }

    private double costOf(JsonObject f, JsonObject info) {
        int type = integer(info, "fac_book_type");
        if (type == 2) {
            for (JsonObject s : Data.objects(arr(f, "fac_slots"))) {
                // The app sends the slot as "begin,end,cost,id".
                String slot = str(info, "slot");
                if (str(s, "facility_slot_id").equals(slot.substring(slot.lastIndexOf(',') + 1))) {
                    return number(s, "facility_slot_cost");
                }
            }
            return 0;
        }
        if (type == 3) {
            String to = str(info, "bookDate2").isEmpty() ? str(info, "bookDate") : str(info, "bookDate2");
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(info, "bookDate")),
                    java.time.LocalDate.parse(to)) + 1;
            return number(f, "facility_cost") * days;
        }
        String[] a = str(info, "bookTimeFrom").split(":");
        String[] b = str(info, "bookTimeTo").split(":");
        double hours = (Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1]) - Integer.parseInt(a[0]) * 60
                - Integer.parseInt(a[1])) / 60.0;
        return round(number(f, "facility_cost") * hours);
    }

    private Reply bookFacility(JsonObject r, JsonObject info) {
        String clash = clash(info);
        if (clash != null) {
            return Reply.error(clash);
        }
        JsonObject f = facility(str(info, "facilityId"));
        double cost = costOf(f, info);
        JsonArray bookings = listIn(facilities(), "bookings");
        JsonObject b = new JsonObject();
        b.addProperty("facuser_id", String.valueOf(9000 + bookings.size() + 1));
        b.addProperty("owner_id", str(r, "owner_id"));
        b.addProperty("flat_id", str(info, "flatId").isEmpty() ? str(r, "flat_id") : str(info, "flatId"));
        b.addProperty("facility_id", str(f, "facility_id"));
        b.addProperty("facility_name", str(f, "facility_name"));
        b.addProperty("facility_type", integer(info, "fac_book_type"));
        b.addProperty("start_date", str(info, "bookDate"));
        b.addProperty("end_date", str(info, "bookDate2").isEmpty() ? str(info, "bookDate") : str(info, "bookDate2"));
        b.addProperty("start_time", str(info, "bookTimeFrom"));
        b.addProperty("end_time", str(info, "bookTimeTo"));
        b.addProperty("facility_cost", String.valueOf(cost));
        b.addProperty("facuser_slot_id", str(info, "slot"));
        b.addProperty("facuser_slot", integer(info, "fac_book_type") == 2 ? String.valueOf(cost) : "");
        b.addProperty("comment", str(info, "comment"));
        boolean approval = integer(f, "facility_admin_approval") == 1;
        b.addProperty("status", approval || cost > 0 ? "awaiting" : "confirmed");
        b.addProperty("show_payonline", cost > 0 && integer(data.community(), "pg_enabled") == 1);
        bookings.add(b);
        return Reply.success()
                .put("primary_success_message", approval ? "Booking request sent" : "Booking successful")
                .put("secondary_success_message", approval ? "The management will confirm your booking." : "")
                .put("show_payonline", b.get("show_payonline"));
    }

    private Reply cancelBooking(JsonObject r, JsonObject info) {
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (str(b, "facuser_id").equals(str(info, "facuserId")) && str(b, "owner_id").equals(str(r, "owner_id"))) {
                b.addProperty("status", "cancelled");
                return Reply.success();
            }
        }
        return Reply.error("No such booking.");
    }

    private Reply getAllBookings(Request req) {
        JsonObject r = req.resident();
        JsonArray awaiting = new JsonArray();
        JsonArray confirmed = new JsonArray();
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (!str(b, "owner_id").equals(str(r, "owner_id"))) {
                continue;
            }
            if ("awaiting".equals(str(b, "status"))) {
                awaiting.add(b);
            } else if ("confirmed".equals(str(b, "status"))) {
                confirmed.add(b);
            }
        }
        return Reply.success().put("awaiting_bookings", awaiting).put("confirmed_bookings", confirmed);
    }

    /** info={facility_id, from (a date of the month)}: the days of that month that are booked (dd-MM-yyyy). */
    private Reply bookedDates(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        String month = str(info, "from").length() >= 7 ? str(info, "from").substring(0, 7) : "";
        JsonArray dates = new JsonArray();
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (!str(b, "facility_id").equals(str(info, "facility_id")) || "cancelled".equals(str(b, "status"))) {
                continue;
            }
            java.time.LocalDate d = java.time.LocalDate.parse(str(b, "start_date"));
            java.time.LocalDate end = java.time.LocalDate.parse(str(b, "end_date"));
            for (; !d.isAfter(end); d = d.plusDays(1)) {
                if (d.toString().startsWith(month)) {
                    dates.add(d.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")));
                }
            }
        }
        return Reply.success().put("booked_dates", dates);
    }

    /** info={facility_id, date}: the booked "from - to" times of that day. */
    private Reply bookedTimings(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        JsonArray times = new JsonArray();
        for (JsonObject b : Data.objects(listIn(facilities(), "bookings"))) {
            if (str(b, "facility_id").equals(str(info, "facility_id")) && !"cancelled".equals(str(b, "status"))
                    && str(b, "start_date").equals(str(info, "date"))) {
                times.add(str(b, "start_time") + " - " + str(b, "end_time"));
            }
        }
        return Reply.success().put("booked_timings", times);
    }

    // ---- clubhouse door ----

    /** info=[{id, time}]: the door openings the app queued; all are stored. */
    private Reply clubhouseOpen(Request req) {
        JsonObject r = req.resident();
        JsonElement info;
        try {
            info = new JsonParser().parse(req.param("info"));
        } catch (RuntimeException e) {
            return Reply.error("Bad request.");
        }
        if (!info.isJsonArray()) {
            return Reply.error("Bad request.");
        }
        for (JsonElement e : info.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("owner_id", str(r, "owner_id"));
            listIn(facilities(), "clubhouse_log").add(o);
        }
        return Reply.success();
    }

    /** The stored counts themselves (Data.obj answers a copy). */
    private JsonObject counts() {
        if (!facilities().has("clubhouse_counts") || !facilities().get("clubhouse_counts").isJsonObject()) {
            facilities().add("clubhouse_counts", new JsonObject());
        }
        return facilities().getAsJsonObject("clubhouse_counts");
    }

    /** doorbot_ids (a JSON array of clubhouse ids): in_count, the count of each by id. */
    private Reply clubhouseGetCount(Request req) {
        req.resident();
        String ids = req.param("doorbot_ids").replaceAll("[\\[\\]\" ]", "");
        JsonObject d = new JsonObject();
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) {
                d.addProperty(id, integer(counts(), id));
            }
        }
        return Reply.success().put("in_count", d);
    }

    private Reply clubhouseSetCount(Request req) {
        req.resident();
        counts().addProperty(req.param("doorbot_id"), Integer.parseInt(req.param("in_count")));
        return Reply.data(new JsonObject());
    }

    // ---- documents ----

    private JsonObject documents() {
        return data.section("documents");
    }

    private Reply documentFolders(JsonObject r, JsonObject info) {
        JsonArray folders = new JsonArray();
        for (JsonObject f : Data.objects(listIn(documents(), "folders"))) {
            if (str(f, "doc_type").equalsIgnoreCase(str(info, "docType"))) {
                folders.add(f);
            }
        }
        JsonObject d = new JsonObject();
        d.add("folders", folders);
        return Reply.data(d);
    }

    private Reply documentFiles(JsonObject r, JsonObject info) {
        JsonArray files = new JsonArray();
        for (JsonObject f : Data.objects(listIn(documents(), "files"))) {
            if (str(f, "doc_type").equalsIgnoreCase(str(info, "docType"))
                    && str(f, "folder_name").equals(str(info, "folderName"))) {
                files.add(f);
            }
        }
        JsonObject d = new JsonObject();
        d.add("files", files);
        return Reply.data(d);
    }

    /** The flat's own files; owners see every file, tenants those shared with all. */
    private Reply flatDocuments(JsonObject r, JsonObject info) {
        String flatId = flatIdOf(info, "flat_id", r);
        boolean owner = integer(r, "is_owner") == 1;
        JsonArray files = new JsonArray();
        for (JsonObject f : Data.objects(listIn(documents(), "flat_files"))) {
            if (str(f, "flat_id").equals(flatId) && (owner || !"owner_only".equals(str(f, "visibility")))) {
                files.add(f);
            }
        }
        JsonObject labels = obj(data.community(), "labels");
        JsonObject d = new JsonObject();
        d.add("documents", files);
        d.addProperty("owners", "owners");
        d.addProperty("all_owners_label", "All " + str(labels, "owner") + "s");
        d.addProperty("all_members_label", "All members");
        d.addProperty("admin_label", "Admin");
        d.addProperty("others", "all");
        d.addProperty("others_label", "Everyone in the " + str(labels, "unit"));
        d.addProperty("should_show_add_cta", !Data.bool(obj(obj(data.community(), "perms"), "documents"), "hide"));
        return Reply.data(d);
    }

    /** info case delete (file_id), rename (file_id, file_name_new), add (flat_id, fileIds, visibility). */
    private Reply myFlatDocuments(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonArray files = listIn(documents(), "flat_files");
        switch (str(info, "case")) {
            case "delete":
                for (int i = 0; i < files.size(); i++) {
                    if (str(files.get(i).getAsJsonObject(), "file_id").equals(str(info, "file_id"))) {
                        files.remove(i);
                        return Reply.success();
                    }
                }
                return Reply.error("No such file.");
            case "rename":
                for (JsonObject f : Data.objects(files)) {
                    if (str(f, "file_id").equals(str(info, "file_id"))) {
                        // The new name (with its extension) is the name the list shows.
                        f.addProperty("file_original_name", str(info, "file_name_new"));
                        return Reply.success();
                    }
                }
                return Reply.error("No such file.");
            case "add":
                JsonArray ids = arr(info, "fileIds");
                for (JsonElement id : ids) {
                    // The file as api/uploadFile (page flatSpecificResidentsUpload) kept it, with its name.
                    JsonObject f = new JsonObject();
                    for (JsonObject u : Data.objects(listIn(documents(), "uploaded_files"))) {
                        if (str(u, "file_id").equals(id.getAsString())) {
                            f = u.deepCopy();
                        }
                    }
                    f.addProperty("file_id", id.getAsString());
                    f.addProperty("flat_id", flatIdOf(info, "flat_id", r));
                    f.addProperty("file_description", "File " + id.getAsString());
                    f.addProperty("file_owner_id", str(r, "owner_id"));
                    f.addProperty("can_edit", true);
                    f.addProperty("visibility", str(info, "visibility"));
                    f.addProperty("owner_id", str(r, "owner_id"));
                    files.add(f);
                }
                return Reply.success();
            default:
                return Reply.error("Unknown case " + str(info, "case"));
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
