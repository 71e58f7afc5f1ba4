/*
 * Builds NotificationHandler instances for the dependency graph. get() calls the no-argument
 * constructor, then sets the presenter field through NotificationHandler_MembersInjector, taking a
 * presenter from the provider on each call.
 */
package com.bralenia.adda.notification.framework.push;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationHandler_Factory implements Factory<NotificationHandler> {
  private final Provider<NotificationPresenter> notificationPresenterProvider;

  public NotificationHandler_Factory(Provider<NotificationPresenter> notificationPresenterProvider) {
    this.notificationPresenterProvider = notificationPresenterProvider;
  }

  @Override
  public NotificationHandler get() {
    NotificationHandler instance = newInstance();
    NotificationHandler_MembersInjector.injectNotificationPresenter(instance, notificationPresenterProvider.get());
    return instance;
  }

  public static NotificationHandler_Factory create(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    return new NotificationHandler_Factory(notificationPresenterProvider);
  }

  /**
   * Returns a handler with no presenter set; it must be injected before handle is used.
   */
  public static NotificationHandler newInstance() {
    return new NotificationHandler();
  }
}
