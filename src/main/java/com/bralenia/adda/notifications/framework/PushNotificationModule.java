/*
 * Declares how notification objects are made for AddaNotificationsComponent, taking the Context
 * from the included ContextModule. Each method is @AppScope, so within one component the manager,
 * builder and presenter are each created once. The presenter receives that same manager and
 * builder.
 */
package com.bralenia.adda.notifications.framework;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilderNougat;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilderO;
import com.bralenia.adda.notifications.framework.presenter.NotificationPresenter;

import dagger.Provides;

@dagger.Module(includes = ContextModule.class)
public class PushNotificationModule {
    @AppScope
    @Provides
    NotificationManagerCompat provideNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }

    @AppScope
    @Provides
    NotificationBuilder provideNotificationBuilder(Context context) {
        // Picks the builder by API level. Level 26 (O) and above gets NotificationBuilderO with
        // the context, 24 and 25 (N) get NotificationBuilderNougat, and anything lower gets the
        // base NotificationBuilder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationBuilderO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NotificationBuilderNougat();
        }
        return new NotificationBuilder();
    }

    @AppScope
    @Provides
    NotificationPresenter provideNotificationPresenter(NotificationManagerCompat managerCompat,
                                                        NotificationBuilder notificationBuilder) {
        return new NotificationPresenter(managerCompat, notificationBuilder);
    }
}
