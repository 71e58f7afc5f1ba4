/*
 * Shared codes for chat messages: delivery states, read status, conversation and message kind, and
 * the event-name strings. Values repeat across groups (SENT, OTO, STATUS_READ and IMAGE_MESSAGE
 * are all 1), so a value only has meaning against its own group.
 */
package com.bralenia.adda.staticmembers;

public class MessageFlags {
    /**
     * Delivery states as consecutive codes from 0 to 4.
     */
    public static final int PENDING = 0;
    public static final int SENT = 1;
    public static final int DELIVERED = 2;
    public static final int READ_BY = 3;
    public static final int FAILED = 4;

    public static final int OTO = 1;

    public static final int STATUS_READ = 1;
    public static final int STATUS_UNREAD = 2;
    public static final int TEXT_MESSAGE = 0;
    public static final int IMAGE_MESSAGE = 1;

    public static final String MESSAGE_EVENT = "message";

    /**
     * The status event name is the message event name followed by ":status".
     */
    public static final String MESSAGE_STATUS = "message:status";

    public static final String TYPING_EVENT = "typing";

    public static final String GET_USERS_EVENT = "getUserList";

    public static final String LOAD_PREVIOUS = "load_previous";

    public static final String GET_LAST_MESSAGES_EVENT = "getChatMessages";
}
