/*
 * Pairs a notification's display part with its data payload. Both can be built from an FCM
 * RemoteMessage or passed through a Parcel.
 */
package com.bralenia.adda.notification.framework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;

public class NotificationMessage implements Parcelable {

  public MessageData data;

  /**
   * Gson reads and writes this field under the JSON key "notify".
   */
  @SerializedName("notify")
  public Notification notification;

  public NotificationMessage(Notification notification, MessageData data) {
    this.data = data;
    this.notification = notification;
  }

  /**
   * The display part is set only when the FCM message carries a notification payload, so a
   * data-only message leaves notification null. data is always built from the message's data map.
   */
  public NotificationMessage(RemoteMessage remoteMessage) {

    if (remoteMessage.getNotification() != null) {
      this.notification = new Notification(remoteMessage.getNotification());
    }

    this.data = new MessageData(remoteMessage.getData());
  }

  /**
   * Reads data first, then notification, matching writeToParcel.
   */
  protected NotificationMessage(Parcel in) {
    data = in.readParcelable(MessageData.class.getClassLoader());
    notification = in.readParcelable(Notification.class.getClassLoader());
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(data, flags);
    dest.writeParcelable(notification, flags);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
    @Override public NotificationMessage createFromParcel(Parcel in) {
      return new NotificationMessage(in);
    }

    @Override public NotificationMessage[] newArray(int size) {
      return new NotificationMessage[size];
    }
  };
}
