/*
 * Attaches the six view fields of an ItemNotificationList and detaches them again. The constructor
 * looks up each view by id in the row and checks its class. unbind nulls the fields so the holder
 * drops its view references. Only the first unbind call succeeds.
 */
package com.bralenia.adda.notification.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ItemNotificationList_ViewBinding implements Unbinder {
    private ItemNotificationList target;

    public ItemNotificationList_ViewBinding(ItemNotificationList target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the expected class, and the
        // quoted field name appears in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.llNotificationView = Utils.findRequiredViewAsType(source, R.id.llNotificationOverview, "field 'llNotificationView'", LinearLayout.class);
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivNotificationOwnerPic, "field 'ivProfilePic'", ImageView.class);
        target.ivGatekeeper = Utils.findRequiredViewAsType(source, R.id.iv_gatekeeper, "field 'ivGatekeeper'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemNotificationList target = this.target;
        // The target is cleared before the fields, so a repeated unbind fails at once with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.tvTime = null;
        target.llNotificationView = null;
        target.ivProfilePic = null;
        target.ivGatekeeper = null;
    }
}
