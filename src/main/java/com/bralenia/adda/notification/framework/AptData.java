/*
 * Carries the apartment id and name for a notification and moves them across a Parcel. The
 * no-argument constructor fills both from the user's current selection, so a notification with no
 * apartment data is filed under the selected apartment.
 */
package com.bralenia.adda.notification.framework;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.helpers.UserDataHelper;

public class AptData implements Parcelable {

  // taking current selected id as dynamic default values
  public long id;

  public String name;

  /**
   * Gson builds this through the no-argument constructor when parsing apt JSON, so any field
   * missing from the JSON keeps the current-apartment value.
   */
  public AptData() {
    Context context = ApartmentAddaApp.getInstance();
    id = UserDataHelper.getCurrentAptId();
    this.name = StringUtils.getIfNotEmpty(UserDataHelper.getAddaName(), context.getString(R.string.app_name));
  }

  /**
   * Reads in the same order writeToParcel writes: id, then name.
   */
  protected AptData(Parcel in) {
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

  public static final Creator<AptData> CREATOR = new Creator<AptData>() {
    @Override public AptData createFromParcel(Parcel in) {
      return new AptData(in);
    }

    @Override public AptData[] newArray(int size) {
      return new AptData[size];
    }
  };
}
