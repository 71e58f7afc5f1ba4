/*
 * Test stand-in for the app's back-end: the my-unit calls. Members (index_load case
 * myflat.landing_ver2; updatePersonalProfile actions addNewUser / update_rent_date; child or
 * elderly members through adda2/updateChildElderly), vehicles (case myflat.vehicles; actions
 * addVehicle / updateVehicle / deleteVehicle), at-home numbers (actions addAtHomeNumber /
 * removeAtHomeNumber, kept on the flat), the dues overview and full statement (cases
 * myflat.overview_ver5 / myflat.fullStatement), the upload of a flat document (api/uploadFile page
 * flatSpecificResidentsUpload) and the panic-alert setup
 * (api/getPanicAlertConfiguration, api/setPanicAlertConfiguration). Field names follow the app's
 * callers: MyFlatMembersLandingFragment, MembersPresenter, AddChildOrElderlyRepository,
 * VehiclesListFragment, VehicleAddEditActivity, VehiclesPresenter, Add/EditAtHomeNumberPresenterImpl,
 * MyUnitDataRepository and PanicAlertConfigurationActivity. Data is under "myunit" in data.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static stubserver.Data.arr;
import static stubserver.Data.integer;
import static stubserver.Data.number;
import static stubserver.Data.obj;
import static stubserver.Data.str;

final class MyUnitRoutes {
    private final Data data;

    MyUnitRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/index_load", this::indexLoad);
        server.route("adda2/updatePersonalProfile", this::updateProfile);
        server.route("api/updatePersonalProfile", this::updateProfile);
        server.route("adda2/updateChildElderly", this::updateChildElderly);
        server.route("api/getPanicAlertConfiguration", this::getPanicConfig);
        server.route("api/setPanicAlertConfiguration", this::setPanicConfig);
        server.route("api/uploadFile", this::uploadFlatDocument);
    }

    private JsonObject myUnit() {
        return data.section("myunit");
    }

    private JsonArray list(String name) {
        JsonObject m = myUnit();
        if (!m.has(name) || !m.get(name).isJsonArray()) {
            m.add(name, new JsonArray());
        }
        return m.getAsJsonArray(name);
    }

    /** The flat a request names, else the resident's own flat. */
    private JsonObject flatOf(JsonObject info, JsonObject resident, String key) {
        String id = str(info, key);
        JsonObject flat = data.flat(id.isEmpty() ? str(resident, "flat_id") : id);
        return flat;
    }

    // ---- index_load ----

    /**
     * info={case, flat_id}. index_load is shared with other route classes: cases not handled here answer
     * null, so that another route class's handler for the path can answer them.
     */
    private Reply indexLoad(Request req) {
        JsonObject info = req.json("info");
        String which = str(info, "case");
        if (!which.startsWith("myflat.")) {
            return null;
        }
        JsonObject r = req.resident();
        switch (which) {
            case "myflat.landing_ver2":
                return members(r, info);
            case "myflat.vehicles":
                return vehicles(r, info);
            case "myflat.overview_ver5":
                return overview(r, info);
            case "myflat.fullStatement":
                return fullStatement(r, info);
            default:
                return null;
        }
    }

    /** flatDetail, members (residents of the flat, added members, child or elderly members). */
    private Reply members(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        String flatId = str(flat, "id");
        JsonObject d = new JsonObject();
        JsonObject detail = new JsonObject();
        detail.addProperty("id", flatId);
        detail.addProperty("number", str(flat, "name"));
        detail.addProperty("sq_ft", str(flat, "sq_ft"));
        d.add("flatDetail", detail);
        JsonArray members = new JsonArray();
        for (JsonObject res : Data.objects(data.list("residents"))) {
            if (holds(res, flatId) && integer(res, "user_status") == 1) {
                JsonObject m = new JsonObject();
                m.addProperty("id", str(res, "owner_id"));
                m.addProperty("name", str(res, "first_name") + " " + str(res, "last_name"));
                m.addProperty("firstname", str(res, "first_name"));
                m.addProperty("lastname", str(res, "last_name"));
                m.addProperty("email", str(res, "email"));
                m.addProperty("phone", str(res, "phone"));
                m.addProperty("isd", str(res, "isd_code"));
                m.addProperty("owner", integer(res, "is_owner") == 1 ? "Owner" : "Tenant");
                m.addProperty("display_type", integer(res, "is_owner") == 1 ? "Owner" : "Tenant");
                m.addProperty("of_isowner", integer(res, "is_owner"));
                m.add("option_menu", new JsonArray());
                m.addProperty("image", str(res, "profile_photo"));
                m.addProperty("is_child", 0);
                members.add(m);
            }
        }
        for (JsonObject m : Data.objects(list("members"))) {
            if (str(m, "flat_id").equals(flatId)) {
                members.add(m.deepCopy());
            }
        }
        for (JsonObject m : Data.objects(list("child_elderly"))) {
            if (str(m, "flat_id").equals(flatId)) {
                members.add(m.deepCopy());
            }
        }
        d.add("members", members);
        d.addProperty("show_add_member", true);
        d.addProperty("should_edit_agreement_date", 1);
        d.addProperty("should_show_flat_area", !str(flat, "sq_ft").isEmpty());
        return Reply.data(d);
    }

    private Reply vehicles(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        JsonObject settings = obj(myUnit(), "vehicle_settings");
        JsonObject d = new JsonObject();
        d.addProperty("allow_add_vehicle", integer(settings, "allow_add_vehicle"));
        d.addProperty("add_vehicle_error_message", str(settings, "add_vehicle_error_message"));
        d.addProperty("allow_add_edit_slot", integer(settings, "allow_add_edit_slot"));
        d.addProperty("allow_edit_vehicle", integer(settings, "allow_edit_vehicle"));
        d.add("availableVehicleSlots", arr(settings, "available_slots"));
        d.addProperty("flat_name", str(flat, "name"));
        JsonArray list = new JsonArray();
        for (JsonObject v : Data.objects(list("vehicles"))) {
            if (str(v, "flat_id").equals(str(flat, "id"))) {
                list.add(v.deepCopy());
            }
        }
        d.add("flatVehicleDetails", list);
        return Reply.data(d);
    }

    /** The flat's dues (Data.dues), its advances and deposits from "myunit.bills" (kind advance / deposit). */
    private Reply overview(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        String flatId = str(flat, "id");
        JsonObject d = new JsonObject();
        d.addProperty("canShowDue", 1);
        d.addProperty("canShowAdvancePayment", 1);
        d.addProperty("should_show_gk_view", false);
        d.addProperty("currency", str(obj(data.community(), "currency"), "symbol"));
        JsonArray flats = new JsonArray();
        for (JsonObject f : data.flatsOf(r, str(r, "current_apt"))) {
            JsonObject fd = new JsonObject();
            fd.addProperty("apt_id", str(data.community(str(r, "current_apt")), "id"));
            fd.addProperty("flat_id", str(f, "id"));
            fd.addProperty("flat", str(f, "name"));
            fd.addProperty("owner", integer(r, "is_owner") == 1 ? "Owner" : "Tenant");
            flats.add(fd);
        }
        d.add("myFlats", flats);
        d.add("advance_payment_flats", flats);
        JsonObject permissions = obj(myUnit(), "permissions");
        if (obj(myUnit(), "prepaid_meter").has(flatId)) {
            // A flat with a prepaid meter views its account as the meter (account_statement_view 3).
            permissions.addProperty("account_statement_view", 3);
        }
        d.add("my_flat_permissions", permissions);
        JsonObject meter = obj(obj(myUnit(), "prepaid_meter"), flatId).deepCopy();
        if (meter.has("prepaid_meter_balance")) {
            // The stored balance keeps its paise (a copy is sent); the app reads whole rupees (MeterDetails' int).
            meter.addProperty("prepaid_meter_balance", (long) Math.floor(number(meter, "prepaid_meter_balance")));
        }
        d.add("prepaid_meter_details", meter);
        JsonArray dues = new JsonArray();
        JsonArray advances = new JsonArray();
        JsonArray deposits = new JsonArray();
        double total = 0;
        double overdue = 0;
        List<JsonObject> bills = Data.objects(list("bills"));
        bills.addAll(data.dues(flatId));
        for (JsonObject b : bills) {
            if (!str(b, "flat_id").equals(flatId)) {
                continue;
            }
            switch (str(b, "kind")) {
                case "advance":
                    advances.add(b.deepCopy());
                    break;
                case "deposit":
                    deposits.add(b.deepCopy());
                    break;
                default:
                    if (number(b, "remaining_amount") > 0) {
                        dues.add(b.deepCopy());
                        total += number(b, "remaining_amount");
                        if (integer(b, "is_overdue") == 1) {
                            overdue += number(b, "remaining_amount");
                        }
                    }
            }
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("show", 1);
        unit.addProperty("name", str(flat, "name"));
        unit.addProperty("flat_id", flatId);
        unit.addProperty("apt_id", str(data.community(), "id"));
        unit.addProperty("overviewTotals", String.format(Locale.US, "%.2f", total));
        unit.addProperty("overdueTotals", String.format(Locale.US, "%.2f", overdue));
        unit.add("duesOverview", dues);
        unit.addProperty("duesOverviewCount", dues.size());
        unit.addProperty("is_utility", 0);
        JsonArray all = new JsonArray();
        all.add(unit);
        d.add("all_unit_dues", all);
        d.addProperty("common_pay_button", 1);
        d.addProperty("should_expand_dues", 0);
        d.add("currentAdvances", advances);
        d.add("refundableDeposit", deposits);
        d.addProperty("advance_payment_check_text", str(myUnit(), "advance_payment_check_text"));
        d.addProperty("duesOverviewCount", dues.size());
        d.addProperty("flatDue", String.format(Locale.US, "%.2f", total));
        d.addProperty("accruedInterest", 0);
        d.add("myflat_boxes", boxes(flatId));
        return Reply.data(d);
    }

    /** The boxes of "myunit.boxes" (id, name), each with the count of the flat's records it opens. */
    private JsonArray boxes(String flatId) {
        JsonObject gate = data.section("gate");
        JsonArray boxes = arr(myUnit(), "boxes");
        for (JsonObject b : Data.objects(boxes)) {
            int count = 0;
            switch (str(b, "id")) {
                case "member":
                    count = count(data.list("residents"), flatId, m -> integer(m, "user_status") == 1)
                            + count(list("members"), flatId, m -> true) + count(list("child_elderly"), flatId, m -> true);
                    break;
                case "vehicle":
                    count = count(list("vehicles"), flatId, v -> true);
                    break;
                case "visitor":
                    count = count(arr(gate, "visitors"), flatId, v -> true);
                    break;
                case "staff":
                    for (JsonObject s : Data.objects(arr(gate, "staff"))) {
                        count += arr(s, "flat_ids").contains(new JsonPrimitive(flatId)) ? 1 : 0;
                    }
                    break;
                case "document":
                    count = count(arr(data.section("documents"), "flat_files"), flatId, f -> true);
                    break;
                case "parcel":
                    count = count(arr(gate, "parcels"), flatId, p -> !Data.bool(p, "is_parcel_collected"));
                    break;
            }
            b.addProperty("count", count);
        }
        return boxes;
    }

    private static int count(JsonArray list, String flatId, Predicate<JsonObject> also) {
        return (int) Data.objects(list).stream().filter(o -> holds(o, flatId) && also.test(o)).count();
    }

    /** A record is the flat's by its flat_id; a resident holds a second flat through other_flats. */
    private static boolean holds(JsonObject o, String flatId) {
        return str(o, "flat_id").equals(flatId) || arr(o, "other_flats").contains(new JsonPrimitive(flatId));
    }

    private Reply fullStatement(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : Data.objects(list("statement"))) {
            if (str(s, "flat_id").equals(str(flat, "id"))) {
                list.add(s.deepCopy());
            }
        }
        JsonObject d = new JsonObject();
        d.add("statement", list);
        return Reply.data(d);
    }

    // ---- updatePersonalProfile ----

    /** info={action, ...}. Shared like index_load: other actions answer null. */
    private Reply updateProfile(Request req) {
        JsonObject info = req.json("info");
        switch (str(info, "action")) {
            case "addNewUser":
            case "update_rent_date":
            case "addVehicle":
            case "updateVehicle":
            case "deleteVehicle":
            case "addAtHomeNumber":
            case "removeAtHomeNumber":
                break;
            default:
                return null;
        }
        JsonObject r = req.resident();
        switch (str(info, "action")) {
            case "addNewUser":
                return addMember(r, info);
            case "update_rent_date":
                return updateRentDate(r, info);
            case "addVehicle":
                return addVehicle(r, info);
            case "updateVehicle":
                return updateVehicle(info);
            case "deleteVehicle":
                return deleteVehicle(info);
            case "addAtHomeNumber":
                return setAtHomeNumber(r, info, str(info, "primary_number"));
            case "removeAtHomeNumber":
                return setAtHomeNumber(r, info, "");
            default:
                return null;
        }
    }

    /** add_to_flat_id, fname, lname, email, notes, status (owner / tenant), mobile, isd_code, rent_start, rent_end. */
    private Reply addMember(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "add_to_flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        if (str(info, "fname").isEmpty()) {
            return Reply.error("Please enter the first name.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "m" + (list("members").size() + 1));
        m.addProperty("flat_id", str(flat, "id"));
        m.addProperty("name", (str(info, "fname") + " " + str(info, "lname")).trim());
        m.addProperty("firstname", str(info, "fname"));
        m.addProperty("lastname", str(info, "lname"));
        m.addProperty("email", str(info, "email"));
        m.addProperty("phone", str(info, "mobile"));
        m.addProperty("isd", str(info, "isd_code"));
        m.addProperty("notes", str(info, "notes"));
        boolean owner = "owner".equalsIgnoreCase(str(info, "status")) || "1".equals(str(info, "status"));
        m.addProperty("owner", owner ? "Owner" : "Tenant");
        m.addProperty("display_type", owner ? "Owner" : "Tenant");
        m.addProperty("of_isowner", owner ? 1 : 0);
        JsonArray options = new JsonArray();
        if (!owner) {
            options.add(str(info, "rent_start").isEmpty() ? "add_agreement_date" : "edit_agreement_date");
        }
        m.add("option_menu", options);
        m.addProperty("status", str(info, "status"));
        m.addProperty("rent_start_date", str(info, "rent_start"));
        m.addProperty("rent_end_date", str(info, "rent_end"));
        m.addProperty("is_child", 0);
        list("members").add(m);
        return Reply.success().message("Member added successfully");
    }

    /** flat_id, owner_id, status, new_rent_start, new_rent_end. */
    private Reply updateRentDate(JsonObject r, JsonObject info) {
        for (JsonObject m : Data.objects(list("members"))) {
            if (str(m, "id").equals(str(info, "owner_id"))) {
                m.addProperty("rent_start_date", str(info, "new_rent_start"));
                m.addProperty("rent_end_date", str(info, "new_rent_end"));
                return Reply.success().message("Rent dates updated");
            }
        }
        JsonObject res = data.residentById(str(info, "owner_id"));
        if (res == null) {
            return Reply.error("No such member.");
        }
        res.addProperty("rent_start_date", str(info, "new_rent_start"));
        res.addProperty("rent_end_date", str(info, "new_rent_end"));
        return Reply.success().message("Rent dates updated");
    }

    /** flat_id, slot, sticker, model, wheel (2 / 4), vehicle_no. */
    private Reply addVehicle(JsonObject r, JsonObject info) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        JsonObject v = new JsonObject();
        v.addProperty("flat_id", str(flat, "id"));
        v.addProperty("slot_id", String.valueOf(600 + list("vehicles").size() + 1));
        v.addProperty("vehicle_owner_id", str(r, "owner_id"));
        fillVehicle(v, info);
        list("vehicles").add(v);
        return Reply.success().message("Vehicle added successfully");
    }

    /** As addVehicle, plus slot_id and vehicle_owner_id naming the vehicle. */
    private Reply updateVehicle(JsonObject info) {
        JsonObject v = vehicle(info);
        if (v == null) {
            return Reply.error("No such vehicle.");
        }
        fillVehicle(v, info);
        return Reply.success().message("Vehicle updated successfully");
    }

    private Reply deleteVehicle(JsonObject info) {
        JsonObject v = vehicle(info);
        if (v == null) {
            return Reply.error("No such vehicle.");
        }
        Iterator<JsonElement> it = list("vehicles").iterator();
        while (it.hasNext()) {
            if (it.next() == v) {
                it.remove();
            }
        }
        return Reply.success().message("Vehicle deleted");
    }

    private JsonObject vehicle(JsonObject info) {
        for (JsonObject v : Data.objects(list("vehicles"))) {
            if (str(v, "slot_id").equals(str(info, "slot_id"))
                    && str(v, "vehicle_owner_id").equals(str(info, "vehicle_owner_id"))) {
                return v;
            }
        }
        return null;
    }

    private static void fillVehicle(JsonObject v, JsonObject info) {
        v.addProperty("vehicle_slot", str(info, "slot"));
        v.addProperty("parking_id", str(info, "slot"));
        v.addProperty("vehicle_sticker", str(info, "sticker"));
        v.addProperty("vehicle_desc", str(info, "model"));
        v.addProperty("vehicle_number", str(info, "vehicle_no"));
        v.addProperty("vehicle_type", str(info, "wheel"));
    }

    /** flat_id[, primary_number]: the number is kept on the flat (flats[].athome_number). */
    private Reply setAtHomeNumber(JsonObject r, JsonObject info, String number) {
        JsonObject flat = flatOf(info, r, "flat_id");
        if (flat == null) {
            return Reply.error("No such flat.");
        }
        flat.addProperty("athome_number", number);
        return Reply.success().message(number.isEmpty() ? "At Home Number removed" : "At Home Number updated");
    }

    // ---- child or elderly ----

    /** info={action (add / update / delete), name, gender, birth_year, flat_id[, family_id]}. */
    private Reply updateChildElderly(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String action = str(info, "action");
        if ("add".equals(action)) {
            JsonObject flat = flatOf(info, r, "flat_id");
            if (flat == null) {
                return Reply.error("No such flat.");
            }
            long familyId = 900 + list("child_elderly").size() + 1;
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(familyId));
            m.addProperty("flat_id", str(flat, "id"));
            fillChild(m, info);
            list("child_elderly").add(m);
            JsonObject d = new JsonObject();
            d.addProperty("family_id", familyId);
            return Reply.data(d).message("Added successfully");
        }
        JsonObject m = null;
        for (JsonObject c : Data.objects(list("child_elderly"))) {
            if (str(c, "id").equals(str(info, "family_id"))) {
                m = c;
            }
        }
        if (m == null) {
            return Reply.error("No such member.");
        }
        if ("delete".equals(action)) {
            Iterator<JsonElement> it = list("child_elderly").iterator();
            while (it.hasNext()) {
                if (it.next() == m) {
                    it.remove();
                }
            }
            return Reply.success().message("Deleted successfully");
        }
        fillChild(m, info);
        if (integer(info, "file_delete") == 1) {
            m.addProperty("image", "");
        }
        JsonObject d = new JsonObject();
        d.addProperty("family_id", Long.parseLong(str(m, "id")));
        return Reply.data(d).message("Updated successfully");
    }

    private static void fillChild(JsonObject m, JsonObject info) {
        m.addProperty("name", str(info, "name"));
        m.addProperty("firstname", str(info, "name"));
        m.addProperty("gender", str(info, "gender"));
        m.addProperty("dob", str(info, "birth_year"));
        m.addProperty("is_child", 1);
        m.addProperty("owner", "Child / Elderly");
        m.addProperty("display_type", "Child / Elderly");
        JsonArray options = new JsonArray();
        options.add("edit_child");
        options.add("delete_child");
        options.add("info_child");
        m.add("option_menu", options);
    }

    // ---- flat documents ----

    /**
     * Multipart file, page "flatSpecificResidentsUpload", type (+auth): a document of the flat, kept
     * (documents.uploaded_files) until adda2/myFlatDocuments case add lists it; answers its id. Other
     * pages are left to other route classes (null).
     */
    private Reply uploadFlatDocument(Request req) {
        if (!"flatSpecificResidentsUpload".equals(req.param("page"))) {
            return null;
        }
        JsonObject r = req.resident();
        JsonArray files = arr(data.section("documents"), "uploaded_files");
        data.section("documents").add("uploaded_files", files);
        JsonObject f = new JsonObject();
        f.addProperty("file_id", 821 + files.size());
        f.addProperty("file_category", "flat");
        f.addProperty("file_owner_id", str(r, "owner_id"));
        f.addProperty("file_upload_date", java.time.LocalDate.now().toString());
        f.addProperty("file_full_url", "/files/" + req.param("file"));
        f.addProperty("file_original_name", req.param("file"));
        f.addProperty("owner_firstname", str(r, "first_name"));
        f.addProperty("owner_lastname", str(r, "last_name"));
        f.addProperty("name", req.param("file"));
        files.add(f);
        return Reply.uploaded(str(f, "file_id"));
    }

    // ---- panic alert ----

    /** The resident's saved panic setup, under data.panic_config. */
    private Reply getPanicConfig(Request req) {
        JsonObject r = req.resident();
        JsonObject config = obj(obj(myUnit(), "panic_configs"), str(r, "owner_id"));
        if (config == null || config.size() == 0) {
            return Reply.error("No Config Found");
        }
        JsonObject d = new JsonObject();
        d.add("panic_config", config);
        return Reply.data(d).message("Config Fetched");
    }

    /** panic_config={flat_id1.., owner_id1.., mobile_no1.., islocation, issms} as JSON text. */
    private Reply setPanicConfig(Request req) {
        JsonObject r = req.resident();
        JsonObject config = req.json("panic_config");
        if (!myUnit().has("panic_configs") || !myUnit().get("panic_configs").isJsonObject()) {
            myUnit().add("panic_configs", new JsonObject());
        }
        myUnit().getAsJsonObject("panic_configs").add(str(r, "owner_id"), config);
        JsonObject d = new JsonObject();
        d.add("panic_config", config);
        return Reply.data(d).message("Config Saved");
    }
}
