/*
 * Test pushes are shown or kept silent depending on whether the message carries a notification
 * block.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestNotification extends AddaNotification {

    public TestNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }

    public boolean isSilent() {
        // A data-only message counts as silent, and PushMessageHandler then only logs it instead
        // of showing it.
        return addaPushMessage.notification == null;
    }

    /**
     * This annotation has source retention, so it is dropped from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SILENT = 0;
        int VISIBLE = 1;
    }
}
