/*
 * Fills the two package-visible @Inject fields of VisitorNotificationHelper from providers.
 * injectMembers calls get() on each provider at injection time and passes the results to static
 * setters, which assign the fields directly.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitorNotificationHelper_MembersInjector implements MembersInjector<VisitorNotificationHelper> {
  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public VisitorNotificationHelper_MembersInjector(
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<VisitorNotificationHelper> create(
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return new VisitorNotificationHelper_MembersInjector(notificationManagerProvider, notificationBuilderProvider);
  }

  @Override
  public void injectMembers(VisitorNotificationHelper instance) {
    // Values are taken from the providers on each call; whether they are shared instances depends
    // on how the providers are scoped.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectNotificationBuilder(instance, notificationBuilderProvider.get());
  }

  public static void injectNotificationManager(
      VisitorNotificationHelper instance, NotificationManagerCompat notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectNotificationBuilder(
      VisitorNotificationHelper instance, NotificationBuilder notificationBuilder) {
    instance.notificationBuilder = notificationBuilder;
  }
}
