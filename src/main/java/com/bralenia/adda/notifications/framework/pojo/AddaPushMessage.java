/*
 * Wraps one push message: an optional display Notification, its MessageData payload, and a
 * MessageSource int that tells where the message came from. It can be built from a Firebase
 * RemoteMessage, from separate parts or from a Parcel. It writes itself to a Parcel in the order
 * notification, data, source, and the Parcel constructor reads them back in that same order.
 */
package com.bralenia.adda.notifications.framework.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;

public class AddaPushMessage implements Parcelable {

    @SerializedName("notify")
    public Notification notification;
    public MessageData data;

    private int source;

    public AddaPushMessage(Notification notification, MessageData data, int source) {
        this.data = data;
        this.notification = notification;
        this.source = source;
    }

    /**
     * A data-only message leaves notification null. data is always built from the data map, and
     * the source is fixed as FCM_SERVICE.
     */
    public AddaPushMessage(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            notification = new Notification(remoteMessage.getNotification());
        }
        data = new MessageData(remoteMessage.getData());
        source = MessageSource.FCM_SERVICE;
    }

    protected AddaPushMessage(Parcel in) {
        notification = in.readParcelable(Notification.class.getClassLoader());
        data = in.readParcelable(MessageData.class.getClassLoader());
        source = in.readInt();
    }

    /**
     * Leaves every field unset; source is then 0, which equals MessageSource.LIST_API.
     */
    public AddaPushMessage() {

    }

    public int getSource() {
        return source;
    }

    public static final Creator<AddaPushMessage> CREATOR = new Creator<AddaPushMessage>() {
        @Override
        public AddaPushMessage createFromParcel(Parcel in) {
            return new AddaPushMessage(in);
        }

        @Override
        public AddaPushMessage[] newArray(int size) {
            return new AddaPushMessage[size];
        }
    };

    /**
     * True when the payload carries no type.
     */
    public boolean isNotResolvable() {
        return data.type == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notification, flags);
        dest.writeParcelable(data, flags);
        dest.writeInt(source);
    }

    @Override
    public String toString() {
        return "AddaPushMessage{" +
            "notification=" + notification +
            ", data=" + data +
            ", source=" + source +
            '}';
    }

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR always starts with false.
     */
    private boolean showNotificationDiagnosis;

    public boolean isShowNotificationDiagnosis() {
        return showNotificationDiagnosis;
    }

    public void setShowNotificationDiagnosis(boolean showNotificationDiagnosis) {
        this.showNotificationDiagnosis = showNotificationDiagnosis;
    }
}
