/*
 * Dagger factory that obtains a NotificationItemResolver from the module's no-argument provide
 * method. It has no dependencies of its own and stores no result, so every get call asks the
 * module again.
 */
package com.bralenia.adda.notification.daggerModules;

import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushNotificationModule_ProvidePushNotificationItemResolverFactory implements Factory<NotificationItemResolver> {
  private final PushNotificationModule module;

  public PushNotificationModule_ProvidePushNotificationItemResolverFactory(PushNotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationItemResolver get() {
    NotificationItemResolver provided = module.provideNotificationItemResolver();
    // A null resolver causes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PushNotificationModule_ProvidePushNotificationItemResolverFactory create(
      PushNotificationModule module) {
    return new PushNotificationModule_ProvidePushNotificationItemResolverFactory(module);
  }

  /**
   * Static path that calls the module directly, with the same null check.
   */
  public static NotificationItemResolver proxyProvidePushNotificationItemResolver(
      PushNotificationModule instance) {
    NotificationItemResolver provided = instance.provideNotificationItemResolver();
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
