/*
 * Presenter calls for the list screen: fetch a page from an offset under a request tag, and build
 * that request's JSON body.
 */
package com.bralenia.adda.notification.list;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface NotificationListPresenter<V extends NotificationListView> extends MvpPresenter<V> {

    void fetchNotifications(int position, String request);

    String buildNotificationPostData(int position, String request);
}
