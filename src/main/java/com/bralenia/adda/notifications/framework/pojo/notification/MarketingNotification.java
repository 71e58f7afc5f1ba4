/*
 * At construction, parses the "more" member of the message's extra JSON into
 * MarketingNotificationData; display keeps the AddaNotification defaults.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import com.google.gson.JsonObject;
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.utils.JsonUtils;

public class MarketingNotification extends AddaNotification {

    private MarketingNotificationData marketingData;

    public MarketingNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);

        // When data is null the field stays null. Otherwise extra must be a JSON object, or
        // getAsJsonObject throws IllegalStateException.
        if (addaPushMessage.data != null) {
            JsonObject jsonObject = addaPushMessage.data.extra.getAsJsonObject();
            marketingData = JsonUtils.getGsonAdapter().fromJson(jsonObject.get("more"), MarketingNotificationData.class);
        }
    }
}
