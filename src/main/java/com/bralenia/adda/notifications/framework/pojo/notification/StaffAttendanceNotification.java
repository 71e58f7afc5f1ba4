/*
 * Replaces the default main-screen tap with StaffDetailsActivity, passing the push's targetId as
 * the staff id.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class StaffAttendanceNotification extends AddaNotification {

    public StaffAttendanceNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }

    @Override
    public Intent getContentIntent(Context context) {
        Intent intent = new Intent(context, StaffDetailsActivity.class);
        // Falls back to "0" only when the whole message is null; the id is always passed as a
        // String.
        intent.putExtra("staff_id", addaPushMessage != null ? String.valueOf(addaPushMessage.data.targetId) : "0");
        return intent;
    }

}
