/*
 * Parcelable holder pairing message data with an optional notification block. It can be built from
 * a Firebase RemoteMessage, from JSON through Gson, or from a Parcel. Either field may stay null
 * when the source lacks it.
 */
package com.bralenia.adda.notification.framework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;

public class PushMessage implements Parcelable {
    public MessageData data;
    /**
     * Gson reads this field from the JSON key notify.
     */
    @SerializedName("notify")
    public Notification notification;

    public PushMessage(MessageData data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /**
     * Only parts present on the incoming message are copied. An absent part leaves its field null.
     */
    public PushMessage(RemoteMessage message){
        if (message.getNotification() != null){
            notification = new Notification(message.getNotification());
        }
        if (message.getData() != null){
            data = new MessageData(message.getData());
        }
    }

    /**
     * Reads in the same order writeToParcel writes: data first, then notification. Changing one
     * side alone breaks unparceling.
     */
    protected PushMessage(Parcel in) {
        data = in.readParcelable(MessageData.class.getClassLoader());
        notification = in.readParcelable(Notification.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(notification, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
