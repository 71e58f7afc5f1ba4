/*
 * Holds one push notification's payload and turns its fields into typed values. Either constructor
 * fills it from a Bundle or a string map, parsing the JSON-encoded attachments, metaData, apt,
 * flat and extra with Gson. The Bundle form puts defaults in place of missing keys, while the map
 * form leaves them null. Instances pass between components as Parcelables, and getCreatedDate
 * turns createdAt into a cached ZonedDateTime.
 */
package com.bralenia.adda.notification.framework;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.helpers.gson.GsonUtil;

import java.util.Arrays;
import java.util.Map;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class MessageData implements Parcelable {

  /**
   * Represents the Unique UUID of this Notification
   */
  public String id;

  /**
   * Specifies the action of the notification.
   */
  public String action;

  public int[][] attachments;

  public MetaData metaData;

  /**
   * It's id is the target Id of this notification, used together with
   * {@link MessageData#action}.
   */
  public String targetId;

  public AptData apt;

  public FlatData flat;

  public JsonElement extra;

  /**
   * Represents the Timestamp when this notification was created.
   */
  public String createdAt;

  public String subTargetId;

  public boolean isImportant;

  public boolean isRead;

  /**
   * Transient, so Gson skips it, and it is not parceled; getCreatedDate rebuilds it from createdAt
   * on its first call.
   */
  private transient ZonedDateTime createdDate = null;

  /**
   * Does nothing on an empty Bundle, which leaves every field null or false.
   */
  public MessageData(Bundle payload) {
    if (!payload.isEmpty()) {
      Gson gson = GsonUtil.INSTANCE.getEmptyNumParserGson();

      this.id = payload.getString("id");
      this.action = payload.getString("action");

      if (payload.get("attachments") != null) {
        this.attachments = gson.fromJson(payload.getString("attachments"), int[][].class);
      } else {
        this.attachments = new int[][] {};
      }

      if (payload.get("metaData") != null) {
        this.metaData = gson.fromJson(payload.getString("metaData"), MetaData.class);
      } else {
        this.metaData = new MetaData();
      }

      // A missing apt or flat falls back to the user's current apartment and flat through their
      // no-argument constructors.
      if (payload.get("apt") != null) {
        this.apt = gson.fromJson(payload.getString("apt"), AptData.class);
      } else {
        this.apt = new AptData();
      }

      if (payload.get("flat") != null) {
        this.flat = gson.fromJson(payload.getString("flat"), FlatData.class);
      } else {
        this.flat = new FlatData();
      }

      // Missing createdAt defaults to UTC now, in the form "2024-01-05 14:30:00".
      this.createdAt = payload.getString("createdAt",
          LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
      // A missing extra is parsed from an empty string so that the parser is never handed null.
      String extraSoThatItIsNotNull = payload.getString("extra");
      this.extra = GsonUtil.INSTANCE.getJsonParser()
          .parse(extraSoThatItIsNotNull == null ? "" : extraSoThatItIsNotNull);

      // Missing target ids default to "-1".
      this.targetId = payload.getString("targetId", "-1");
      this.subTargetId = payload.getString("subTargetId", "-1");
      // get may return a Boolean or a String, and String.valueOf turns either into text. An absent
      // key gives "null", which parses to false. Boolean.TRUE, "true" or "TRUE" give true, because
      // parseBoolean ignores case.
      this.isImportant = Boolean.parseBoolean(String.valueOf(payload.get("isImportant")));
    }
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, and parses the extra string back
   * into a JsonElement.
   */
  private MessageData(Parcel in) {
    id = in.readString();
    action = in.readString();
    metaData = in.readParcelable(MetaData.class.getClassLoader());
    targetId = in.readString();
    apt = in.readParcelable(AptData.class.getClassLoader());
    flat = in.readParcelable(FlatData.class.getClassLoader());
    extra = GsonUtil.INSTANCE.getJsonParser().parse(in.readString());
    createdAt = in.readString();
    subTargetId = in.readString();
    isImportant = in.readByte() != 0;
    isRead = in.readByte() != 0;
  }

  /**
   * Unlike the Bundle form, absent keys stay null. Gson returns null for a null attachments
   * string, and metaData, apt, flat, createdAt, targetId and subTargetId are left unset. A null
   * map throws NullPointerException at isEmpty.
   */
  public MessageData(Map<String, String> payload)
      throws NullPointerException {
    if (!payload.isEmpty()) {
      Gson gson = GsonUtil.INSTANCE.getEmptyNumParserGson();

      this.id = payload.get("id");
      this.action = payload.get("action");
      this.attachments = gson.fromJson(payload.get("attachments"), int[][].class);

      String metaDataContent = payload.get("metaData");
      if (metaDataContent != null) {
        this.metaData = gson.fromJson(metaDataContent, MetaData.class);
      }

      String aptContent = payload.get("apt");
      if (aptContent != null) {
        this.apt = gson.fromJson(aptContent, AptData.class);
      }

      String flatContent = payload.get("flat");
      if (flatContent != null) {
        this.flat = gson.fromJson(flatContent, FlatData.class);
      }

      String extraSoThatItIsNotNull = payload.get("extra");
      this.extra = GsonUtil.INSTANCE.getJsonParser()
          .parse(extraSoThatItIsNotNull == null ? "" : extraSoThatItIsNotNull);
      this.createdAt = payload.get("createdAt");
      this.targetId = payload.get("targetId");
      this.subTargetId = payload.get("subTargetId");
      String isImportantString = payload.get("isImportant");
      // An absent isImportant means false.
      this.isImportant = isImportantString != null && Boolean.parseBoolean(isImportantString);
    }
  }

  /**
   * This write order and the read order in the Parcel constructor must change together. extra is
   * written as its JSON text.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(action);
    dest.writeParcelable(metaData, flags);
    dest.writeString(targetId);
    dest.writeParcelable(apt, flags);
    dest.writeParcelable(flat, flags);
    dest.writeString(extra.toString());
    dest.writeString(createdAt);
    dest.writeString(subTargetId);
    dest.writeByte((byte) (isImportant ? 1 : 0));
    dest.writeByte((byte) (isRead ? 1 : 0));
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Parses createdAt once and caches the result, so later changes to createdAt are not seen by
   * later calls.
   */
  public ZonedDateTime getCreatedDate() {
    if (createdDate == null) {
      createdDate = DateTimeUtil.parseUtcStandardDateTime(this.createdAt);
    }
    return createdDate;
  }

  @Override public String toString() {
    return "NotificationData{" +
        "id='" + id + '\'' +
        ", action='" + action + '\'' +
        ", attachments=" + Arrays.toString(attachments) +
        ", metaData=" + metaData +
        ", targetId='" + targetId + '\'' +
        ", apt=" + apt +
        ", flat=" + flat +
        ", extra=" + extra +
        ", createdAt='" + createdAt + '\'' +
        ", subTargetId=" + subTargetId +
        ", isImportant=" + isImportant +
        ", isRead=" + isRead +
        ", createdDate=" + createdDate +
        '}';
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
}
