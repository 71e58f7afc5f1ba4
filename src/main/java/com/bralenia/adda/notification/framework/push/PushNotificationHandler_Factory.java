/*
 * Dagger Factory for PushNotificationHandler. Each get call creates a new handler with the
 * no-argument constructor and fills its push field from the provider through the members injector.
 */
package com.bralenia.adda.notification.framework.push;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushNotificationHandler_Factory implements Factory<PushNotificationHandler> {
  private final Provider<Push> pushProvider;

  public PushNotificationHandler_Factory(Provider<Push> pushProvider) {
    this.pushProvider = pushProvider;
  }

  @Override
  public PushNotificationHandler get() {
    PushNotificationHandler instance = newPushNotificationHandler();
    // The provider is queried on every get, so each handler receives whatever Push the provider
    // yields at that moment.
    PushNotificationHandler_MembersInjector.injectPush(instance, pushProvider.get());
    return instance;
  }

  public static PushNotificationHandler_Factory create(Provider<Push> pushProvider) {
    return new PushNotificationHandler_Factory(pushProvider);
  }

  public static PushNotificationHandler newPushNotificationHandler() {
    return new PushNotificationHandler();
  }
}
