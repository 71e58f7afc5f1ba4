/*
 * Test stand-in for the app's back-end: the data store. It holds the seed file (data.json) in memory
 * as JSON and keeps what requests write into it, plus what the server makes on its own (login
 * cookies, OTPs sent by "SMS", temporary passwords sent by "mail").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Data {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject root;
    /** Last OTP sent per phone, keyed by phoneKey(isd, number). */
    private final Map<String, String> otps = new HashMap<>();
    /** Last temporary password mailed per e-mail address (lower case). */
    private final Map<String, String> mails = new HashMap<>();
    /** Where an SMS or mail the server sends is also written (StubServer.setVerbose prints it). */
    Consumer<String> outbox = message -> { };

    public Data(JsonObject root) {
        this.root = root;
    }

    public static Data load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Data(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A top-level object of the data file, made empty when the file has none. */
    public JsonObject section(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** A top-level list of the data file, made empty when the file has none. */
    public JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The first object of a list whose field equals the value (compared as text), or null. */
    public JsonObject find(String listName, String field, String value) {
        for (JsonObject o : objects(list(listName))) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject community() {
        return section("community");
    }

    /**
     * The community with that id: the main one (also for an empty id), or one of "other_communities",
     * which has the main one's settings except for the fields it gives.
     */
    public JsonObject community(String aptId) {
        JsonObject other = find("other_communities", "id", aptId);
        if (other == null) {
            return community();
        }
        JsonObject c = community().deepCopy();
        other.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    /** Whether the resident belongs to the community: the main one, or one listed in their "other_apts". */
    public boolean isMember(JsonObject resident, String aptId) {
        return aptId.isEmpty() || aptId.equals(str(community(), "id"))
                || arr(resident, "other_apts").contains(new com.google.gson.JsonPrimitive(Long.parseLong(aptId)));
    }

    /** A flat of the main community ("flats") or of another (the "flats" of its "other_communities" entry). */
    public JsonObject flat(String flatId) {
        JsonObject flat = find("flats", "id", flatId);
        for (JsonObject other : objects(list("other_communities"))) {
            for (JsonObject f : objects(arr(other, "flats"))) {
                if (flat == null && str(f, "id").equals(flatId)) {
                    flat = f;
                }
            }
        }
        return flat;
    }

    /** The resident's flats ("flat_id", then those of "other_flats") in the community with that id (main for ""). */
    public List<JsonObject> flatsOf(JsonObject resident, String aptId) {
        JsonObject other = find("other_communities", "id", aptId);
        JsonArray community = other == null ? list("flats") : arr(other, "flats");
        List<String> ids = new ArrayList<>();
        ids.add(str(resident, "flat_id"));
        arr(resident, "other_flats").forEach(id -> ids.add(id.getAsString()));
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject flat = flat(id);
            if (flat != null && community.contains(flat)) {
                found.add(flat);
            }
        }
        return found;
    }

    /** The resident's first flat in their current community ("flat_id" when they hold none there). */
    public JsonObject currentFlat(JsonObject resident) {
        return flatsOf(resident, str(resident, "current_apt")).stream().findFirst().orElse(flat(str(resident, "flat_id")));
    }

    /** The flat's unpaid bills ("bills" of "payments"), the one source of its dues. */
    public List<JsonObject> dues(String flatId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : objects(arr(section("payments"), "bills"))) {
            if (str(b, "flat_id").equals(flatId) && number(b, "remaining_amount") > 0) {
                found.add(b);
            }
        }
        return found;
    }

    /** What the flat owes: the sum of its unpaid bills. */
    public double due(String flatId) {
        return dues(flatId).stream().mapToDouble(b -> number(b, "remaining_amount")).sum();
    }

    /** An id no record of the list has: one more than the largest numeric value of the field (at least first). */
    public static long nextId(JsonArray list, String field, long first) {
        long max = first - 1;
        for (JsonObject o : objects(list)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (NumberFormatException ignored) {
                // not a number: not counted
            }
        }
        return max + 1;
    }

    /** The name of the resident's main flat ("" when it has none). */
    public String flatName(JsonObject resident) {
        JsonObject flat = flat(str(resident, "flat_id"));
        return flat == null ? "" : str(flat, "name");
    }

    public JsonObject residentById(String ownerId) {
        return find("residents", "owner_id", ownerId);
    }

    public JsonObject residentByEmail(String email) {
        for (JsonObject r : objects(list("residents"))) {
            if (str(r, "email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return r;
            }
        }
        return null;
    }

    public List<JsonObject> residentsByPhone(String isdCode, String phone) {
        List<JsonObject> found = new ArrayList<>();
        String key = phoneKey(isdCode, phone);
        for (JsonObject r : objects(list("residents"))) {
            if (phoneKey(str(r, "isd_code"), str(r, "phone")).equals(key)) {
                found.add(r);
            }
        }
        return found;
    }

    public JsonObject residentByCookie(String cookie) {
        if (cookie == null || cookie.isEmpty()) {
            return null;
        }
        return find("residents", "auth_cookie", cookie);
    }

    /** The resident's login cookie; made at the first login and kept until a logout clears it. */
    public String sessionFor(JsonObject resident) {
        String cookie = str(resident, "auth_cookie");
        if (cookie.isEmpty()) {
            cookie = randomHex(16);
            resident.addProperty("auth_cookie", cookie);
        }
        return cookie;
    }

    /** Makes and keeps a fresh 6-digit code for the phone, as the SMS would carry it. */
    public String newOtp(String isdCode, String phone) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(phoneKey(isdCode, phone), otp);
        outbox.accept("SMS to +" + digits(isdCode) + " " + digits(phone) + ": OTP " + otp);
        return otp;
    }

    public String otp(String isdCode, String phone) {
        return otps.get(phoneKey(isdCode, phone));
    }

    public void clearOtp(String isdCode, String phone) {
        otps.remove(phoneKey(isdCode, phone));
    }

    /** Makes a temporary password, sets it on the resident and keeps it as the mail would carry it. */
    public String mailTemporaryPassword(JsonObject resident) {
        String password = randomHex(4);
        resident.addProperty("password", password);
        resident.addProperty("force_change_password", true);
        mails.put(str(resident, "email").toLowerCase(), password);
        outbox.accept("Mail to " + str(resident, "email") + ": temporary password " + password);
        return password;
    }

    public String mailedPassword(String email) {
        return mails.get(email == null ? null : email.trim().toLowerCase());
    }

    /** Digits only, so "+91" / "91" and "98765 00001" / "9876500001" compare equal. */
    public static String phoneKey(String isdCode, String phone) {
        return digits(isdCode) + "-" + digits(phone);
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- small JSON helpers used by the route classes ----

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static double number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        String s = e.getAsString();
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    /** A deep copy of a member (an empty object when absent), so answers never share the store's objects. */
    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** A deep copy of a list member (an empty list when absent). */
    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
