/*
 * Attaches the swipe-refresh container and the list view of a NotificationListFrag by id, checking
 * each view's class. unbind nulls both fields. Only the first unbind call succeeds, because the
 * target is cleared there.
 */
package com.bralenia.adda.notification.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationListFrag_ViewBinding implements Unbinder {
    private NotificationListFrag target;

    public NotificationListFrag_ViewBinding(NotificationListFrag target, View source) {
        this.target = target;

        // Both views are required: a missing id or a view of the wrong class throws at bind time.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.notificationList = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'notificationList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NotificationListFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.notificationList = null;
    }
}
