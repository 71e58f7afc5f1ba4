/*
 * Carries the display fields of a push notification (icon, title, body, color, tag and channel
 * id), all as strings. It copies them from a Firebase RemoteMessage.Notification or takes a title
 * and message directly. It passes through a Parcel as six strings, read back in the same order
 * they are written.
 */
package com.bralenia.adda.notifications.framework.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

public class Notification implements Parcelable {
    public String icon;
    public String title;
    public String body;
    public String color;
    public String tag;
    public String channelId;

    /**
     * Only title and body are set; the other four fields stay null.
     */
    public Notification(String title, String message) {
        this.title = title;
        this.body = message;
    }

    public Notification(RemoteMessage.Notification notification) {
        // A null source returns early and leaves all six fields null instead of throwing.
        if (notification == null) return;
        icon = notification.getIcon();
        title = notification.getTitle();
        body = notification.getBody();
        color = notification.getColor();
        tag = notification.getTag();
        channelId = notification.getChannelId();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side would
     * swap values between fields.
     */
    protected Notification(Parcel in) {
        icon = in.readString();
        title = in.readString();
        body = in.readString();
        color = in.readString();
        tag = in.readString();
        channelId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(color);
        dest.writeString(tag);
        dest.writeString(channelId);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    @Override
    public String toString() {
        return "Notification{" +
            "icon='" + icon + '\'' +
            ", title='" + title + '\'' +
            ", body='" + body + '\'' +
            ", color='" + color + '\'' +
            ", tag='" + tag + '\'' +
            ", channelId='" + channelId + '\'' +
            '}';
    }
}
