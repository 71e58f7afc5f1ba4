/*
 * Holds one direct message as Gson maps it from JSON keys such as dm_message and dm_time, with
 * every value kept as a raw string. The three-argument constructor fills only the text, the time
 * and the sender, which are the same three fields that equals compares. getLocalisedDmTime turns
 * dmTime into a DateTime on first use and caches it.
 */
package com.bralenia.adda.direct_messages.pojo;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.pojo.DateTime;

public class DirectMessage {

    @SerializedName("dm_id")
    public String dmId;
    @SerializedName("dm_apt_id")
    public String dmAptId;
    @SerializedName("dm_message")
    public String dmMessage;
    @SerializedName("dm_owner_pair")
    public String dmOwnerPair;
    @SerializedName("dm_time")
    public String dmTime;
    @SerializedName("dm_destination_owner_deleted")
    public String dmDestinationOwnerDeleted;
    @SerializedName("dm_sorce_owner_deleted")
    public String dmSorceOwnerDeleted;
    @SerializedName("dm_receiver_owner_id")
    public String dmReceiverOwnerId;
    @SerializedName("dm_sender_owner_id")
    public String dmSenderOwnerId;
    @SerializedName("display_image")
    public String displayImage;
    @SerializedName("sender_name")
    public String senderName;
    @SerializedName("receiver_name")
    public String receiverName;
    @SerializedName("sender_flat")
    public String senderFlat;
    @SerializedName("receiver_flat")
    public String receiverFlat;
    /**
     * Cache for getLocalisedDmTime. It stays null until the first call and is not rebuilt if
     * dmTime is reassigned afterwards.
     */
    private DateTime localisedDmTime=null;

    public DirectMessage(String dmMessage, String dmTime, String dmSenderOwnerId){
        this.dmMessage = dmMessage;
        this.dmTime = dmTime;
        this.dmSenderOwnerId = dmSenderOwnerId;
    }

    public DateTime getLocalisedDmTime() {
        if(localisedDmTime==null){
            localisedDmTime = new DateTime(dmTime);
        }
        return localisedDmTime;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;

        DirectMessage  dm = (DirectMessage) obj;
        // Identity is text, sender and time only, so ids, names and flats are ignored. The other
        // message's three fields are dereferenced, so they must be non-null.
        return dm.dmMessage.equals(dmMessage) && dm.dmSenderOwnerId.equals(dmSenderOwnerId) && dm.dmTime.equals(dmTime);


    }
}
