package com.bralenia.adda.myadda.pojos;

/**
 * One gatekeeper notification of a GKFeed.
 */
public class GKNotification {
}
