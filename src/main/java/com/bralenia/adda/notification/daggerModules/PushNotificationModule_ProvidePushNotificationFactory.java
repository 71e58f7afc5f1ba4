/*
 * Dagger factory that creates the Push object from three dependencies: a notification manager, an
 * item resolver and a builder compat, each pulled from its own provider at call time. The module
 * method does the construction. This class only gathers the arguments, forwards them in that fixed
 * order and rejects a null result. Nothing is cached here, so each get call runs the module method
 * again and asks every provider anew.
 */
package com.bralenia.adda.notification.daggerModules;

import android.app.NotificationManager;

import com.bralenia.adda.notification.framework.builder.NotificationBuilderCompat;
import com.bralenia.adda.notification.framework.push.Push;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvidePushNotificationFactory implements Factory<Push> {
  private final PushNotificationModule module;

  /**
   * Each provider is queried once per get call, in the order the arguments are listed.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<NotificationItemResolver> resolverProvider;

  private final Provider<NotificationBuilderCompat> notificationBuilderCompatProvider;

  public PushNotificationModule_ProvidePushNotificationFactory(PushNotificationModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationItemResolver> resolverProvider,
      Provider<NotificationBuilderCompat> notificationBuilderCompatProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
    this.resolverProvider = resolverProvider;
    this.notificationBuilderCompatProvider = notificationBuilderCompatProvider;
  }

  @Override
  public Push get() {
    Push provided = module.providePushNotification(notificationManagerProvider.get(), resolverProvider.get(), notificationBuilderCompatProvider.get());
    // A null from the module becomes a NullPointerException here rather than an injected null.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PushNotificationModule_ProvidePushNotificationFactory create(PushNotificationModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationItemResolver> resolverProvider,
      Provider<NotificationBuilderCompat> notificationBuilderCompatProvider) {
    return new PushNotificationModule_ProvidePushNotificationFactory(module, notificationManagerProvider, resolverProvider, notificationBuilderCompatProvider);
  }

  /**
   * Same construction without providers, for code that already holds all three arguments.
   */
  public static Push proxyProvidePushNotification(PushNotificationModule instance,
      NotificationManager notificationManager, NotificationItemResolver resolver,
      NotificationBuilderCompat notificationBuilderCompat) {
    Push provided = instance.providePushNotification(notificationManager, resolver, notificationBuilderCompat);
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
