/*
 * Wraps cancellation pushes for visitor verification. The constructor parses the "link" member of
 * data.extra into VisitorVerificationData; each override uses that object when it is present and
 * falls back otherwise. A parsed object supplies the title, text, notification id and a tap intent
 * to VisitorVerificationActivity. The channel is always "Visitor" and the icon is the gatekeeper
 * drawable.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationActivity;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.notification.framework.NotificationMessage;

import timber.log.Timber;

public class VerificationCancelNotification extends DefaultNotification {

    /**
     * Set only in the constructor and only read afterwards.
     */
    private VisitorVerificationData verificationData;

    /**
     * verificationData stays null if extra is not an object or parsing fails. getTitle then falls
     * back to the default title, getContentText to no text and getNotificationId to 0.
     */
    public VerificationCancelNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
        // data.extra is a Gson JSON element, and only its object form is parsed.
        if (message.data.extra.isJsonObject()) {
            try {
                // toString gives the member's JSON text for Gson to re-read; a missing "link"
                // makes get return null, and the resulting exception is caught below.
                String link = message.data.extra.getAsJsonObject().get("link").toString();
                verificationData = new Gson().fromJson(link, VisitorVerificationData.class);
            } catch (Exception e) {
                // Parse errors are logged through Timber and leave verificationData null, which
                // sends every override to its fallback.
                Timber.e(e);
            }
        }
    }

    @Override
    public String getTitle() {
        return verificationData != null ? verificationData.subject : super.getTitle();
    }

    public String getContentText() {
        return verificationData != null ? verificationData.subject : "";
    }

    public int getNotificationId() {
        // intValue narrows the verification id to an int for use as the notification id.
        return verificationData != null ? verificationData.verificationId.intValue() : 0;
    }

    @Override
    public Bitmap getIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.adda_gatekeeper);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        if (verificationData != null) {
            Intent intent = VisitorVerificationActivity.intent(context, verificationData);
            // The flag and source extra are added here because this branch does not pass through
            // the base method.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notification_source", sourceType);
            return new Intent[]{intent};
        } else {
            return super.getContentIntent(context);
        }
    }

    @Override
    public String getChannel() {
        // Fixed channel name, whatever apartment the payload names.
        return "Visitor";
    }
}
