/*
 * Fills the two injected fields of RedirectNotificationActivity from providers. injectMembers
 * takes a value from each provider on every call and hands it to the static helpers. The helpers
 * assign the fields directly, so those fields must stay non-private and the activity must stay in
 * this package.
 */
package com.bralenia.adda.notification.redirect;

import com.bralenia.adda.notification.framework.push.NotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedirectNotificationActivity_MembersInjector implements MembersInjector<RedirectNotificationActivity> {
  private final Provider<NotificationItemResolver> resolverProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  public RedirectNotificationActivity_MembersInjector(
      Provider<NotificationItemResolver> resolverProvider,
      Provider<NotificationHandler> notificationHandlerProvider) {
    this.resolverProvider = resolverProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static MembersInjector<RedirectNotificationActivity> create(
      Provider<NotificationItemResolver> resolverProvider,
      Provider<NotificationHandler> notificationHandlerProvider) {
    return new RedirectNotificationActivity_MembersInjector(
        resolverProvider, notificationHandlerProvider);
  }

  @Override
  public void injectMembers(RedirectNotificationActivity instance) {
    // The resolver is assigned before the handler, and each provider is queried once per
    // injection.
    injectResolver(instance, resolverProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
  }

  public static void injectResolver(
      RedirectNotificationActivity instance, NotificationItemResolver resolver) {
    instance.resolver = resolver;
  }

  public static void injectNotificationHandler(
      RedirectNotificationActivity instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }
}
