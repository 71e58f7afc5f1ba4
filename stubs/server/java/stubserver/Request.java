/*
 * Test stand-in for the app's back-end: one received request. Query-string and
 * application/x-www-form-urlencoded fields are merged into params. The app sends most payloads as a
 * JSON string in one field ("info", "userinfo"), and FieldInterceptor appends "&auth=<json>" without
 * URL-encoding it; both forms of "auth" are read here.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    /**
     * Thrown by resident() when the request carries no valid login cookie, or the resident's
     * account is deactivated (then data asks the app to show the deactivated notice).
     */
    public static class AuthFailed extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient JsonObject data;

        AuthFailed() {
            this(null);
        }

        AuthFailed(JsonObject data) {
            super("Authentication Failed");
            this.data = data;
        }
    }

    public final String method;
    /** The path without leading, trailing or doubled slashes, e.g. "adda2/otpLogin". */
    public final String path;
    public final Map<String, String> params;
    /** "http://host:port" as the client addressed this server. */
    public final String baseUrl;
    private final Data data;

    Request(String method, String path, Map<String, String> params, String baseUrl, Data data) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.baseUrl = baseUrl;
        this.data = data;
    }

    /** The field's value, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The field parsed as a JSON object; an empty object when absent or not an object. */
    public JsonObject json(String name) {
        try {
            JsonElement e = JsonParser.parseString(param(name));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public JsonObject auth() {
        return json("auth");
    }

    /**
     * The resident the "auth" field belongs to: any value of the auth JSON that is a live login
     * cookie names the resident, and an owner id in it, if any, must be that resident's.
     * Throws AuthFailed otherwise, which the server answers with "Authentication Failed" (for a
     * deactivated resident, with the notice the app shows).
     */
    public JsonObject resident() {
        JsonObject auth = auth();
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> e : auth.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                found = data.residentByCookie(e.getValue().getAsString());
                if (found != null) {
                    break;
                }
            }
        }
        if (found == null) {
            throw new AuthFailed();
        }
        if (Data.integer(found, "user_status") == -2) {
            JsonObject notice = Data.obj(data.section("account"), "deactivated_notice");
            notice.addProperty("show_deactivated_screen", true);
            throw new AuthFailed(notice);
        }
        for (String key : new String[] {"owner_id", "ownerId"}) {
            if (auth.has(key) && !Data.str(auth, key).equals(Data.str(found, "owner_id"))) {
                throw new AuthFailed();
            }
        }
        return found;
    }

    @Override
    public String toString() {
        return method + " /" + path + " " + params;
    }

    // ---- parsing ----

    static String normalizePath(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** Parses "a=1&b=2" into the map. A trailing raw "auth={...}" is kept whole. */
    static void parseForm(String body, Map<String, String> out) {
        if (body == null || body.isEmpty()) {
            return;
        }
        String rawAuth = null;
        int at = body.startsWith("auth={") ? 0 : body.indexOf("&auth={");
        if (at >= 0) {
            rawAuth = body.substring(at == 0 ? 5 : at + 6);
            body = body.substring(0, at);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        if (rawAuth != null) {
            out.put("auth", rawAuth);
        }
    }

    /**
     * Parses a multipart/form-data body into the map: a text part gives its value, a file part
     * its file name.
     */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> out) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            out.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }
}
