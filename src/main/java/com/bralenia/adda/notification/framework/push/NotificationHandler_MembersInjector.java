/*
 * Fills NotificationHandler's injected presenter field after construction, either on an existing
 * instance via injectMembers or directly through the static helper that the factory also uses.
 */
package com.bralenia.adda.notification.framework.push;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHandler_MembersInjector
    implements MembersInjector<NotificationHandler> {
  private final Provider<NotificationPresenter> notificationPresenterProvider;

  public NotificationHandler_MembersInjector(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    this.notificationPresenterProvider = notificationPresenterProvider;
  }

  public static MembersInjector<NotificationHandler> create(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    return new NotificationHandler_MembersInjector(notificationPresenterProvider);
  }

  @Override
  public void injectMembers(NotificationHandler instance) {
    // Asks the provider for a presenter on every call, so whether handlers share one presenter
    // depends on how the provider is scoped.
    injectNotificationPresenter(instance, notificationPresenterProvider.get());
  }

  public static void injectNotificationPresenter(
      NotificationHandler instance, NotificationPresenter notificationPresenter) {
    // Writes the package-private field directly, which works only because this class is in the
    // handler's package.
    instance.notificationPresenter = notificationPresenter;
  }
}
