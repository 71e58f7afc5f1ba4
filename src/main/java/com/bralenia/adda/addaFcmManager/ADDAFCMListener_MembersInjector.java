/*
 * Dagger members injector that fills the two @Inject fields of the push listener. Each
 * injectMembers call takes one value from each provider, and the provider's binding decides
 * whether that value is new or shared, then writes it straight into the fields. Because those
 * fields are package-visible, the class sits in the listener's package. The static inject methods
 * let a component set a single field without building an injector instance.
 */
package com.bralenia.adda.addaFcmManager;

import com.bralenia.adda.notification.framework.push.PushNotificationHandler;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ADDAFCMListener_MembersInjector implements MembersInjector<ADDAFCMListener> {
  private final Provider<PushNotificationHandler> pushNotificationHandlerProvider;

  private final Provider<NotificationItemResolver> notificationItemResolverProvider;

  public ADDAFCMListener_MembersInjector(
      Provider<PushNotificationHandler> pushNotificationHandlerProvider,
      Provider<NotificationItemResolver> notificationItemResolverProvider) {
    this.pushNotificationHandlerProvider = pushNotificationHandlerProvider;
    this.notificationItemResolverProvider = notificationItemResolverProvider;
  }

  /**
   * Factory used by the component; it only stores the providers, and nothing is fetched from them
   * until injectMembers runs.
   */
  public static MembersInjector<ADDAFCMListener> create(
      Provider<PushNotificationHandler> pushNotificationHandlerProvider,
      Provider<NotificationItemResolver> notificationItemResolverProvider) {
    return new ADDAFCMListener_MembersInjector(
        pushNotificationHandlerProvider, notificationItemResolverProvider);
  }

  @Override
  public void injectMembers(ADDAFCMListener instance) {
    // The two fields do not depend on each other, so the order of these calls has no effect.
    injectPushNotificationHandler(instance, this.pushNotificationHandlerProvider.get());
    injectNotificationItemResolver(instance, this.notificationItemResolverProvider.get());
  }

  public static void injectPushNotificationHandler(
      ADDAFCMListener instance, PushNotificationHandler pushNotificationHandler) {
    instance.pushNotificationHandler = pushNotificationHandler;
  }

  public static void injectNotificationItemResolver(
      ADDAFCMListener instance,
      NotificationItemResolver notificationItemResolver) {
    instance.notificationItemResolver = notificationItemResolver;
  }
}
