/*
 * Carries the flat id and name for a notification and moves them across a Parcel. The values are
 * either given to the constructor or taken from the user's current flat.
 */
package com.bralenia.adda.notification.framework;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

public class FlatData implements Parcelable {

  // taking current selected id as dynamic default values
  public long id;
  public String name;

  public FlatData(long id, String name) {
    this.id = id;
    this.name = name;
  }

  /**
   * Gson uses this constructor when parsing flat JSON, so fields absent from the JSON keep the
   * current flat's values.
   */
  public FlatData() {
    ApartmentAddaApp.getInstance();
    PreferenceHelper.getInstance();
    // The stored flat id is a string, and Long.parseLong throws NumberFormatException if it is
    // null or not a plain number, such as "12a".
    this.id = Long.parseLong(UserDataHelper.getCurrentFlatId());
    this.name = UserDataHelper.getCurrentFlatName();
  }

  /**
   * Field order must match writeToParcel: id, then name.
   */
  protected FlatData(Parcel in) {
    id = in.readLong();
    name = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<FlatData> CREATOR = new Creator<FlatData>() {
    @Override public FlatData createFromParcel(Parcel in) {
      return new FlatData(in);
    }

    @Override public FlatData[] newArray(int size) {
      return new FlatData[size];
    }
  };
}
