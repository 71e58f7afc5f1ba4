/*
 * At construction, parses the message's extra into VisitorVerificationData and sets its subject to
 * the push body.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.google.gson.Gson;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class VerificationCancelNotification extends AddaNotification {

    public final VisitorVerificationData verificationData;

    public VerificationCancelNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);

        verificationData = new Gson().fromJson(addaPushMessage.data.extra, VisitorVerificationData.class);
        // Unlike VisitorVerificationNotification, this always overwrites any subject that came in
        // the extra.
        verificationData.subject = addaPushMessage.data.body;
    }
}
