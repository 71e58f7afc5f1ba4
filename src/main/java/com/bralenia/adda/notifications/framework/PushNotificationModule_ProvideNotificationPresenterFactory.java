/*
 * Supplies the NotificationPresenter from PushNotificationModule, which combines a
 * NotificationManagerCompat and a NotificationBuilder. Both inputs come through providers that are
 * read only inside get, so building the factory creates neither dependency.
 * DaggerAddaNotificationsComponent passes DoubleCheck-wrapped providers for both and wraps this
 * factory too, so the presenter and its inputs are each made once per component.
 */
package com.bralenia.adda.notifications.framework;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.notifications.framework.presenter.NotificationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvideNotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final PushNotificationModule module;

  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public PushNotificationModule_ProvideNotificationPresenterFactory(
      PushNotificationModule module,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    this.module = module;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public NotificationPresenter get() {
    // The manager is resolved before the builder; with scoped providers, both calls return the
    // same objects every time.
    return provideNotificationPresenter(module, notificationManagerCompatProvider.get(), notificationBuilderProvider.get());
  }

  public static PushNotificationModule_ProvideNotificationPresenterFactory create(
      PushNotificationModule module,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return new PushNotificationModule_ProvideNotificationPresenterFactory(module, notificationManagerCompatProvider, notificationBuilderProvider);
  }

  /**
   * Static entry for inputs that are already resolved. The module's result is null-checked, and a
   * null throws NullPointerException with the message below.
   */
  public static NotificationPresenter provideNotificationPresenter(PushNotificationModule instance,
      NotificationManagerCompat managerCompat, NotificationBuilder notificationBuilder) {
    return Preconditions.checkNotNull(instance.provideNotificationPresenter(managerCompat, notificationBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
