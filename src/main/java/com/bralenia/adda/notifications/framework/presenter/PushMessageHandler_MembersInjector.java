/*
 * Sets PushMessageHandler's package-private notificationPresenter field. injectMembers does this
 * with a value from a stored provider, and the static injectNotificationPresenter does it with a
 * value passed in; PushMessageHandler_Factory calls the static form. Being in the same package is
 * what lets it assign the field directly.
 */
package com.bralenia.adda.notifications.framework.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessageHandler_MembersInjector implements MembersInjector<PushMessageHandler> {
  private final Provider<NotificationPresenter> notificationPresenterProvider;

  public PushMessageHandler_MembersInjector(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    this.notificationPresenterProvider = notificationPresenterProvider;
  }

  public static MembersInjector<PushMessageHandler> create(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    return new PushMessageHandler_MembersInjector(notificationPresenterProvider);
  }

  @Override
  public void injectMembers(PushMessageHandler instance) {
    // Asks the provider on each call, so injecting the same instance again overwrites its
    // presenter.
    injectNotificationPresenter(instance, notificationPresenterProvider.get());
  }

  public static void injectNotificationPresenter(PushMessageHandler instance,
      NotificationPresenter notificationPresenter) {
    instance.notificationPresenter = notificationPresenter;
  }
}
