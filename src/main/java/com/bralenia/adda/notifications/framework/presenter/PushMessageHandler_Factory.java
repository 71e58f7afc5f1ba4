/*
 * Builds PushMessageHandler for dependency injection. get first calls the no-argument constructor
 * and then sets the presenter field through PushMessageHandler_MembersInjector. The presenter is
 * requested from the provider on every get call. create wires a factory to a provider, while
 * newInstance returns a handler with no presenter set.
 */
package com.bralenia.adda.notifications.framework.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushMessageHandler_Factory implements Factory<PushMessageHandler> {
  private final Provider<NotificationPresenter> notificationPresenterProvider;

  public PushMessageHandler_Factory(Provider<NotificationPresenter> notificationPresenterProvider) {
    this.notificationPresenterProvider = notificationPresenterProvider;
  }

  @Override
  public PushMessageHandler get() {
    PushMessageHandler instance = newInstance();
    // Injection must follow construction because the presenter is a field, not a constructor
    // argument.
    PushMessageHandler_MembersInjector.injectNotificationPresenter(instance, notificationPresenterProvider.get());
    return instance;
  }

  public static PushMessageHandler_Factory create(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    return new PushMessageHandler_Factory(notificationPresenterProvider);
  }

  public static PushMessageHandler newInstance() {
    return new PushMessageHandler();
  }
}
