/*
 * Turns the module's presenter method into a Factory that needs a manager and a builder. On get it
 * pulls both from their providers and lets the module choose the SDK-specific presenter. Because
 * the component passes DoubleCheck-wrapped providers, repeated gets here reuse one manager and one
 * builder, while the presenter itself is cached only by the wrapper around this factory.
 */
package com.bralenia.adda.notification.daggerModules;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.framework.push.NotificationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvideNotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final PushNotificationModule module;

  /**
   * Supplies the manager; in the component it is the cached manager provider.
   */
  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  /**
   * Supplies the builder; in the component it is the cached builder provider.
   */
  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public PushNotificationModule_ProvideNotificationPresenterFactory(
      PushNotificationModule module,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public NotificationPresenter get() {
    // The manager is requested before the builder, so an uncached chain builds them in that order
    // on every call.
    return provideNotificationPresenter(
        module, notificationManagerProvider.get(), notificationBuilderProvider.get());
  }

  public static PushNotificationModule_ProvideNotificationPresenterFactory create(
      PushNotificationModule module,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return new PushNotificationModule_ProvideNotificationPresenterFactory(
        module, notificationManagerProvider, notificationBuilderProvider);
  }

  /**
   * Static so a caller holding a module and both objects can build a presenter without providers;
   * a null return throws NullPointerException.
   */
  public static NotificationPresenter provideNotificationPresenter(
      PushNotificationModule instance,
      NotificationManagerCompat notificationManagerCompat,
      NotificationBuilder notificationBuilder) {
    return Preconditions.checkNotNull(
        instance.provideNotificationPresenter(notificationManagerCompat, notificationBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
