/*
 * Test stand-in for the app's back-end: one answer. Every JSON object answer carries "status"
 * ("success" or "error") and "message", which the app's ServerErrorInterceptor reads: a status other
 * than "success" becomes HTTP 400 with the message, and a message starting with
 * "Authentication Failed" becomes 401 and logs the user out.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    final int code;
    final JsonElement body;
    final String contentType;

    private Reply(int code, JsonElement body) {
        this(code, body, "application/json; charset=utf-8");
    }

    private Reply(int code, JsonElement body, String contentType) {
        this.code = code;
        this.body = body;
        this.contentType = contentType;
    }

    /** A web page (the body is the page's HTML). */
    public static Reply html(String page) {
        return new Reply(200, new com.google.gson.JsonPrimitive(page), "text/html; charset=utf-8");
    }

    /** What is sent: the page of html(), else the JSON text. */
    String text() {
        return contentType.startsWith("text/html") ? body.getAsString() : body.toString();
    }

    /** {"status":"success","message":""}; add more top-level members with put(). */
    public static Reply success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "");
        return new Reply(200, o);
    }

    /** {"status":"success","message":"","data":data}. */
    public static Reply data(JsonElement data) {
        return success().put("data", data);
    }

    /** An api/uploadFile answer: {"data":{"file":{"id":id}}}, the id its callers read. */
    public static Reply uploaded(String id) {
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        JsonObject d = new JsonObject();
        d.add("file", file);
        return data(d);
    }

    /** {"status":"error","message":message}. */
    public static Reply error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return new Reply(200, o);
    }

    /** A body that is not wrapped, e.g. a JSON array some old calls expect. */
    public static Reply raw(JsonElement body) {
        return new Reply(200, body);
    }

    static Reply notFound(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", "No such endpoint: /" + path);
        return new Reply(404, o);
    }

    public Reply put(String key, JsonElement value) {
        body.getAsJsonObject().add(key, value);
        return this;
    }

    public Reply put(String key, String value) {
        body.getAsJsonObject().addProperty(key, value);
        return this;
    }

    public Reply message(String message) {
        return put("message", message);
    }

    public JsonElement body() {
        return body;
    }
}
