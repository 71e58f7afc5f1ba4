/*
 * Dagger factory that obtains the NotificationManager by handing a Context from its provider to
 * the module. The Context is requested on each get call and nothing is cached, so repeated calls
 * repeat the module call. Whether the same manager comes back is up to the module.
 */
package com.bralenia.adda.notification.daggerModules;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvidePushNotificationManagerFactory implements Factory<NotificationManager> {
  private final PushNotificationModule module;

  private final Provider<Context> contextProvider;

  public PushNotificationModule_ProvidePushNotificationManagerFactory(PushNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    NotificationManager provided = module.providePushNotificationManager(contextProvider.get());
    // A null from the module throws a NullPointerException here with this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PushNotificationModule_ProvidePushNotificationManagerFactory create(
      PushNotificationModule module, Provider<Context> contextProvider) {
    return new PushNotificationModule_ProvidePushNotificationManagerFactory(module, contextProvider);
  }

  /**
   * Direct variant for a caller that already has the module and a Context.
   */
  public static NotificationManager proxyProvidePushNotificationManager(PushNotificationModule instance,
      Context context) {
    NotificationManager provided = instance.providePushNotificationManager(context);
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
