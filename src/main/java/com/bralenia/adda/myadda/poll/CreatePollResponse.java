/*
 * Plain data holder pairing a priority string with a poll post.
 */
package com.bralenia.adda.myadda.poll;

import com.bralenia.adda.myadda.pojos.PollPost;

public class CreatePollResponse {
    public String priority;
    public PollPost poll;
}
