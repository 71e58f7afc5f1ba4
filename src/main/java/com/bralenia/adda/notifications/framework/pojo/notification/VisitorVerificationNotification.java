/*
 * At construction, parses the extra into VisitorVerificationData and keeps any subject sent in it.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.google.gson.Gson;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class VisitorVerificationNotification extends AddaNotification {

    public final VisitorVerificationData verificationData;

    public VisitorVerificationNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);

        verificationData = new Gson().fromJson(addaPushMessage.data.extra, VisitorVerificationData.class);
        // The push body is used as the subject only when the extra sent no subject.
        if (verificationData.subject == null) {
            verificationData.subject = addaPushMessage.data.body;
        }
    }
}
