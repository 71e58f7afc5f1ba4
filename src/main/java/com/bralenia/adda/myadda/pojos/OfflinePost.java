/*
 * A post with five public string fields and no Gson keys that can be parceled. The base AddaPost
 * fields go first, then these five strings, written and read in the same order.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflinePost extends AddaPost implements Parcelable {
    public String postId;
    public String postTopic;
    public String ownerName;
    public String ownerImage;
    public String postDescription;

    // Required empty constructor
    public OfflinePost() {
        // Only this constructor sets convoType to "offline"; the Parcel constructor does not set
        // it directly.
        convoType = "offline";
    }

    // Parcelable constructor
    protected OfflinePost(Parcel in) {
        super(in);
        postId = in.readString();
        postTopic = in.readString();
        ownerName = in.readString();
        ownerImage = in.readString();
        postDescription = in.readString();
    }

    public static final Creator<OfflinePost> CREATOR = new Creator<OfflinePost>() {
        @Override
        public OfflinePost createFromParcel(Parcel in) {
            return new OfflinePost(in);
        }

        @Override
        public OfflinePost[] newArray(int size) {
            return new OfflinePost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so that super(in) in the Parcel constructor reads them back before
        // these five strings.
        super.writeToParcel(dest, flags);
        dest.writeString(postId);
        dest.writeString(postTopic);
        dest.writeString(ownerName);
        dest.writeString(ownerImage);
        dest.writeString(postDescription);
    }
}
