package com.bralenia.adda.dashboard;

/**
 * Carries no data; receivers react only to its type.
 */
public class PermissionUpdateEvent {
    /**
     *  Event class for messages about permission updates
     */

    public PermissionUpdateEvent() {
    }
}
