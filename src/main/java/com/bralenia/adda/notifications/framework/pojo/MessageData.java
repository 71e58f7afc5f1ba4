/*
 * Holds the data payload of a push message; every key arrives as a string, and the numeric keys
 * are converted to long. It can be filled from a Firebase data map, from an Android Bundle with
 * the same keys, or from a Parcel. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them, with extra carried as JSON text and parsed back.
 */
package com.bralenia.adda.notifications.framework.pojo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.utils.JsonUtils;

import java.util.Map;

public class MessageData implements Parcelable {
    @SerializedName("_id") public String id;
    public String type;
    public String title;
    public String body;
    public String imageUrl;
    public long targetId;
    public long subTargetId;
    public long aptId;
    public long timestamp;
    /**
     * Parsed JSON from the extra key; after a parcel round trip it is null only if it was null
     * when written.
     */
    public JsonElement extra;

    /**
     * A missing numeric key becomes 0 through parseLong, while a non-numeric value throws
     * NumberFormatException. A null map throws NullPointerException on the first get.
     */
    public MessageData(Map<String, String> data) throws NullPointerException {
        id = data.get("_id");
        type = data.get("type");
        title = data.get("title");
        body = data.get("body");
        imageUrl = data.get("imageUrl");
        targetId = parseLong(data.get("targetId"));
        subTargetId = parseLong(data.get("subTargetId"));
        // A missing apartment is -1, the value its readers check for "no apartment".
        aptId = data.get("aptId") == null ? -1 : parseLong(data.get("aptId"));
        timestamp = parseLong(data.get("timestamp"));
        String extraString = data.get("extra");
        extraString = extraString == null ? "" : extraString;
        extra = JsonUtils.getJsonParser().parse(extraString);
    }

    /**
     * Mirrors the map constructor key for key, so the same keys in a Bundle yield the same fields;
     * a null bundle throws NullPointerException on the first getString.
     */
    public MessageData(Bundle bundle) {
        id = bundle.getString("_id");
        type = bundle.getString("type");
        title = bundle.getString("title");
        body = bundle.getString("body");
        imageUrl = bundle.getString("imageUrl");
        targetId = parseLong(bundle.getString("targetId"));
        subTargetId = parseLong(bundle.getString("subTargetId"));
        aptId = bundle.getString("aptId") == null ? -1 : parseLong(bundle.getString("aptId"));
        timestamp = parseLong(bundle.getString("timestamp"));
        String extraString = bundle.getString("extra");
        extraString = extraString == null ? "" : extraString;
        extra = JsonUtils.getJsonParser().parse(extraString);
    }

    protected MessageData(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        body = in.readString();
        imageUrl = in.readString();
        targetId = in.readLong();
        subTargetId = in.readLong();
        aptId = in.readLong();
        timestamp = in.readLong();
        String extraString = in.readString();
        extra = extraString != null ? JsonUtils.getJsonParser().parse(extraString) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(imageUrl);
        dest.writeLong(targetId);
        dest.writeLong(subTargetId);
        dest.writeLong(aptId);
        dest.writeLong(timestamp);
        // extra travels as its JSON string form, since JsonElement is not Parcelable, and the
        // Parcel constructor parses it back.
        dest.writeString(extra != null ? extra.toString() : null);
    }

    public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
        @Override
        public MessageData createFromParcel(Parcel in) {
            return new MessageData(in);
        }

        @Override
        public MessageData[] newArray(int size) {
            return new MessageData[size];
        }
    };

    /**
     * The timestamp is in seconds, and multiplying by 1000 gives milliseconds, so 1500 becomes
     * 1,500,000. A missing timestamp was stored as 0 and still returns 0.
     */
    public long getTimeInMillis() {
        return timestamp * 1000L;
    }

    /**
     * Returns 0 for null, so absent keys read as 0; any other string that is not a valid long
     * throws NumberFormatException.
     */
    private long parseLong(String num) {
        if(num == null) return 0;
        return Long.parseLong(num);
    }

    @Override
    public String toString() {
        return "MessageData{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", title='" + title + '\'' +
            ", body='" + body + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            ", targetId=" + targetId +
            ", subTargetId=" + subTargetId +
            ", aptId=" + aptId +
            ", timestamp=" + timestamp +
            ", extra=" + extra +
            '}';
    }
}
