package com.bralenia.adda.notify;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test helper for the notification screens: the stand-in's notifications of one resident, in stored order. */
final class NotifyData {
    private NotifyData() {
    }

    static List<JsonObject> mine(StubServer server, String ownerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data().list("notifications")) {
            if (ownerId.equals(e.getAsJsonObject().get("owner_id").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
