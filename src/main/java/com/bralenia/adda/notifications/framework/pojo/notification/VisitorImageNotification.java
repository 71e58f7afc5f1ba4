/*
 * At construction, parses the message's extra into VisitorVerificationImageData, which
 * PushMessageHandler caches by visitorId and rebroadcasts locally.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.google.gson.Gson;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationImageData;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class VisitorImageNotification extends AddaNotification {

    /**
     * Public and mutable; PushMessageHandler reads it directly.
     */
    public VisitorVerificationImageData verificationData;

    public VisitorImageNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
        verificationData = new Gson().fromJson(addaPushMessage.data.extra, VisitorVerificationImageData.class);
    }
}
