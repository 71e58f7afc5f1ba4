/*
 * Inherits all behaviour from DefaultNotification and only adds Type, a source-retention
 * annotation holding two int constants.
 */
package com.bralenia.adda.notification.pushItem;

import com.bralenia.adda.notification.framework.NotificationMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestNotification extends DefaultNotification {

    public TestNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    /**
     * SOURCE retention means the compiler discards the annotation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SILENT = 0;
        int VISIBLE = 1;
    }
}
