/*
 * Holds the settings of a new poll as public fields; pollOptions starts empty so callers can add
 * to it directly.
 */
package com.bralenia.adda.myadda.poll;

import java.util.ArrayList;
import java.util.List;

public class CreatePollData {
    public boolean isAnonymous;
    public boolean multiVoteAllowed;
    public boolean onlyOneVote;
    public String endDate;
    public long groupId;
    public String pollDesc;
    public List<String> pollOptions = new ArrayList<>();
    public String topic;
}
