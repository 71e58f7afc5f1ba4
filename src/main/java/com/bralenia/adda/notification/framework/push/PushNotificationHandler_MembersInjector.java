/*
 * Dagger members injector that sets the push field of an existing PushNotificationHandler from a
 * Provider of Push. The factory also calls injectPush directly.
 */
package com.bralenia.adda.notification.framework.push;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationHandler_MembersInjector
    implements MembersInjector<PushNotificationHandler> {
  private final Provider<Push> pushProvider;

  public PushNotificationHandler_MembersInjector(Provider<Push> pushProvider) {
    this.pushProvider = pushProvider;
  }

  public static MembersInjector<PushNotificationHandler> create(Provider<Push> pushProvider) {
    return new PushNotificationHandler_MembersInjector(pushProvider);
  }

  @Override
  public void injectMembers(PushNotificationHandler instance) {
    injectPush(instance, pushProvider.get());
  }

  public static void injectPush(PushNotificationHandler instance, Push push) {
    // Writes the package-private field directly, so this class must stay in the handler's package.
    instance.push = push;
  }
}
