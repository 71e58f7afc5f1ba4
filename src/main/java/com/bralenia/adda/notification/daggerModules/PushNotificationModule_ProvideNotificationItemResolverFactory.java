/*
 * Turns the module's resolver method into a Factory. Each get asks the module again, and the
 * module makes a fresh resolver each call, so sharing one resolver relies on the DoubleCheck
 * wrapper that the component puts around this factory.
 */
package com.bralenia.adda.notification.daggerModules;

import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushNotificationModule_ProvideNotificationItemResolverFactory implements Factory<NotificationItemResolver> {
  private final PushNotificationModule module;

  public PushNotificationModule_ProvideNotificationItemResolverFactory(PushNotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationItemResolver get() {
    return provideNotificationItemResolver(module);
  }

  public static PushNotificationModule_ProvideNotificationItemResolverFactory create(
      PushNotificationModule module) {
    return new PushNotificationModule_ProvideNotificationItemResolverFactory(module);
  }

  /**
   * Static so the call can be made without a factory object; a null result throws
   * NullPointerException.
   */
  public static NotificationItemResolver provideNotificationItemResolver(
      PushNotificationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNotificationItemResolver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
