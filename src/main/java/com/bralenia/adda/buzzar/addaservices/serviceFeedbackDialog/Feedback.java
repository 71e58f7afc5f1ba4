/*
 * The feedback options offered for one star rating (adda2/getServiceFeedbackOptions answers a
 * "feedback" array, one entry per rating, in rating order): a heading and
 * the option texts shown as check boxes. Parcelable because the list travels in fragment arguments.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feedback implements Parcelable {

    @Expose
    @SerializedName("heading")
    public String heading;

    @Expose
    @SerializedName("options")
    public List<String> options;

    public Feedback() {
    }

    protected Feedback(Parcel in) {
        heading = in.readString();
        options = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading);
        dest.writeStringList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };
}
