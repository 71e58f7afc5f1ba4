/*
 * Supplies the notification objects at app scope, choosing implementations by the running Android
 * SDK level. The presenter is assembled from the manager and the builder made here, so within one
 * scope the presenter and its collaborators are created once and shared.
 */
package com.bralenia.adda.notification.daggerModules;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderNougat;
import com.bralenia.adda.notification.framework.push.NotificationPresenter;
import com.bralenia.adda.notification.framework.push.NotificationPresenterNougat;
import com.bralenia.adda.notification.framework.push.NotificationPresenterQ;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.Module;
import dagger.Provides;

@Module(includes = ContextModule.class)
public class PushNotificationModule {
    @Provides
    @AppScope
    public NotificationManagerCompat provideNotificationManager(Context context) {
        // Wraps the platform notification service for the given context.
        return NotificationManagerCompat.from(context);
    }

    @Provides
    @AppScope
    public NotificationItemResolver provideNotificationItemResolver(){
        return new NotificationItemResolver();
    }

    @Provides
    @AppScope
    public NotificationBuilder provideNotificationBuilder(){
        // From API 24 (Nougat) on, the Nougat builder is returned; older devices get the base
        // builder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new NotificationBuilderNougat() : new NotificationBuilder();
    }

    @Provides
    @AppScope
    public NotificationPresenter provideNotificationPresenter(NotificationManagerCompat notificationManagerCompat, NotificationBuilder notificationBuilder){
        // Checks run from newest to oldest so that, for example, API 29 takes the Q presenter
        // instead of matching the Nougat branch, API 26 takes Nougat, and API 23 falls through to
        // the base presenter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return new NotificationPresenterQ(notificationManagerCompat, notificationBuilder);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NotificationPresenterNougat(notificationManagerCompat, notificationBuilder);
        } else {
            return new NotificationPresenter(notificationManagerCompat, notificationBuilder);
        }
    }
}
