/*
 * One choice in a poll, filled by Gson from the JSON keys and passed as a Parcelable, including
 * inside PollPost's parceled choice list. The vote count can be changed locally with incVotes and
 * decVotes, while the voted flags and the percentage stay as the strings they arrived as.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollChoice implements Parcelable {
    @SerializedName("choice_id")
    private int choiceId;

    @SerializedName("choice")
    private String choice;

    @SerializedName("voted")
    private String voted;

    @SerializedName("isvoted")
    private String isVoted;

    @SerializedName("votes")
    private int votes;

    @SerializedName("vote_percent")
    private String votePercent;


    // Required empty constructor
    public PollChoice() {}

    // Parcelable constructor
    protected PollChoice(Parcel in) {
        // Reads in the same order and with the same types as writeToParcel writes, because Parcel
        // values carry no names.
        this.choiceId = in.readInt();
        this.choice = in.readString();
        this.voted = in.readString();
        this.isVoted = in.readString();
        this.votes = in.readInt();
        this.votePercent = in.readString();
    }

    public static final Creator<PollChoice> CREATOR = new Creator<PollChoice>() {
        @Override
        public PollChoice createFromParcel(Parcel in) {
            return new PollChoice(in);
        }

        @Override
        public PollChoice[] newArray(int size) {
            return new PollChoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.choiceId);
        dest.writeString(this.choice);
        dest.writeString(this.voted);
        dest.writeString(this.isVoted);
        dest.writeInt(this.votes);
        dest.writeString(this.votePercent);
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getVoted() {
        return voted;
    }

    public void setVoted(String voted) {
        this.voted = voted;
    }

    public String getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(String isVoted) {
        this.isVoted = isVoted;
    }

    /**
     * True only for the exact, case-sensitive string "yes", so "Yes" or "1" give false;
     * getVotedIds in PollPost tests the same string.
     */
    public boolean isVoted() {
        return isVoted.equals("yes") ? true : false;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public String getVotePercent() {
        return votePercent;
    }

    public void setVotePercent(String votePercent) {
        this.votePercent = votePercent;
    }

    /**
     * Changes only votes; votePercent and isVoted are left as they were, so a caller that shows
     * them must update them itself.
     */
    public void incVotes() {
        votes++;
    }

    public void decVotes() {
        // Clamps at zero: with votes at 0, the decrement gives -1 and the check below restores 0.
        votes--;
        if (votes < 0) {
            votes = 0;
        }
    }
}
