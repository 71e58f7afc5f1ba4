/*
 * Parses visitor image data from the "link" member of data.extra. As a side effect of
 * construction, it stores the image URL in the shared VisitorImageCache under the verification
 * key. Apart from the gatekeeper icon, all behaviour comes from DefaultNotification.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.VisitorImageCache;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationImageData;
import com.bralenia.adda.notification.framework.NotificationMessage;

import timber.log.Timber;

public class VisitorImageNotification extends DefaultNotification {

    /**
     * Public, and null when extra is not an object or parsing fails.
     */
    public VisitorVerificationImageData verificationData;

    public VisitorImageNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
        if (message.data.extra.isJsonObject()) {
            try {
                String link = message.data.extra.getAsJsonObject().get("link").toString();
                verificationData = new Gson().fromJson(link, VisitorVerificationImageData.class);
                // This sits inside the try, so a failed parse or a null parse result is logged
                // rather than cached; each construction writes the entry again.
                VisitorImageCache.getInstance().put(verificationData.visitorVerificationKey, verificationData.visitorImageUrl);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public Bitmap getIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.adda_gatekeeper);
    }
}
