/*
 * Declares an app-scoped Dagger component over PushNotificationModule whose two overloaded inject
 * methods fill in notification dependencies for the push service and the redirect activity.
 */
package com.bralenia.adda.notification;

import com.bralenia.adda.addaFcmManager.AddaFCMService;
import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

import dagger.Component;

@AppScope

@Component(modules = {
        PushNotificationModule.class})
public interface AddaNotificationsComponent {
    void injectPushNotification(AddaFCMService service);

    void injectPushNotification(RedirectNotificationActivity redirectNotificationActivity);
}
