/*
 * The view side of the list screen: it takes a batch tagged with its request kind, asks for more
 * from an offset, and reports the tab type and the first held notification's id.
 */
package com.bralenia.adda.notification.list;

import com.bralenia.adda.mvpBaseElements.MvpView;

public interface NotificationListView extends MvpView {

    void updateList(String request, NotificationListData notificationListData);

    enum NotificationType {PERSONAL, ADMIN}

    void onScroll(int position);

    NotificationType getType();

    String getLastNotificationKey();
}
