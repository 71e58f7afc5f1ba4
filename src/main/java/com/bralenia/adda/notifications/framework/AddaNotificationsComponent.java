/*
 * Exposes the push message handler and notification builder from PushNotificationModule, which
 * includes ContextModule, under AppScope. It also fills a VisitorNotificationHelper's notification
 * manager and builder.
 */
package com.bralenia.adda.notifications.framework;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorNotificationHelper;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.notifications.framework.presenter.PushMessageHandler;

import dagger.Component;

@AppScope
@Component(modules = PushNotificationModule.class)
public interface AddaNotificationsComponent {
    PushMessageHandler getPushMessageHandler();
    NotificationBuilder getNotificationBuilder();
    void inject(VisitorNotificationHelper visitorNotificationHelper);
}
