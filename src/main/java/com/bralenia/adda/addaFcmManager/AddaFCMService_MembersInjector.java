/*
 * Supplies AddaFCMService's two @Inject fields from Dagger providers. create() builds the injector
 * from the two providers. injectMembers() asks each provider for a value and assigns it through
 * the static helpers, which write the package-private fields directly.
 */
package com.bralenia.adda.addaFcmManager;

import com.bralenia.adda.notification.framework.push.NotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddaFCMService_MembersInjector implements MembersInjector<AddaFCMService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<NotificationItemResolver> notificationItemResolverProvider;

  public AddaFCMService_MembersInjector(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<NotificationItemResolver> notificationItemResolverProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.notificationItemResolverProvider = notificationItemResolverProvider;
  }

  public static MembersInjector<AddaFCMService> create(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<NotificationItemResolver> notificationItemResolverProvider) {
    return new AddaFCMService_MembersInjector(
        notificationHandlerProvider, notificationItemResolverProvider);
  }

  @Override
  public void injectMembers(AddaFCMService instance) {
    // Each call asks the providers again, so whether the service gets a shared or a fresh instance
    // depends on how each provider is bound.
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectNotificationItemResolver(instance, notificationItemResolverProvider.get());
  }

  /**
   * Static, so a single field can be assigned without an injector instance; this works because the
   * field and this class are in the same package.
   */
  public static void injectNotificationHandler(
      AddaFCMService instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectNotificationItemResolver(
      AddaFCMService instance, NotificationItemResolver notificationItemResolver) {
    instance.notificationItemResolver = notificationItemResolver;
  }
}
