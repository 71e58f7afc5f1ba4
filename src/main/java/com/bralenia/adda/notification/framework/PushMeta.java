/*
 * Parcelable metadata with a numeric id, a name and an image string. A new instance takes its name
 * from the app_name string resource, which requires the application instance to exist already.
 */
package com.bralenia.adda.notification.framework;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;

public class PushMeta implements Parcelable {
    public long id;
    public String name;
    public String img;

    public PushMeta(){
        name = ApartmentAddaApp.getInstance().getString(R.string.app_name);
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, name, img.
     */
    protected PushMeta(Parcel in) {
        id = in.readLong();
        name = in.readString();
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMeta> CREATOR = new Creator<PushMeta>() {
        @Override
        public PushMeta createFromParcel(Parcel in) {
            return new PushMeta(in);
        }

        @Override
        public PushMeta[] newArray(int size) {
            return new PushMeta[size];
        }
    };
}
