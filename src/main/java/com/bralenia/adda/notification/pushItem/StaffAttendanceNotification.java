/*
 * For staff attendance pushes, opens StaffDetailsActivity directly with the staff id, and supplies
 * a fixed title and the gatekeeper icon.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.notification.framework.NotificationMessage;

public class StaffAttendanceNotification extends DefaultNotification {

    public StaffAttendanceNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];
        Intent intent = new Intent(context, StaffDetailsActivity.class);
        // The id is passed as the string extra "staff_id"; with no message it is "0".
        intent.putExtra("staff_id", (notificationMessage != null) ? String.valueOf(notificationMessage.data.targetId) : "0");
        intents[0] = intent;
        return intents;
    }

    @Override
    public String getTitle() {
        // getTitle never returns the payload title for this type.
        return "Staff Notification";
    }

    @Override
    public Bitmap getIcon(Context context) {
        // Decodes the gatekeeper drawable from resources on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.adda_gatekeeper);
    }
}
