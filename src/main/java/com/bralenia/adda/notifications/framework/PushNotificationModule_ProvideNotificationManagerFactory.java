/*
 * Supplies the NotificationManagerCompat by passing a Context to
 * PushNotificationModule.provideNotificationManager, which calls NotificationManagerCompat.from.
 * The context provider is read on each get and nothing is cached here.
 * DaggerAddaNotificationsComponent wraps this factory in DoubleCheck, so the manager is built once
 * per component.
 */
package com.bralenia.adda.notifications.framework;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final PushNotificationModule module;

  private final Provider<Context> contextProvider;

  public PushNotificationModule_ProvideNotificationManagerFactory(
      PushNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(module, contextProvider.get());
  }

  public static PushNotificationModule_ProvideNotificationManagerFactory create(
      PushNotificationModule module,
      Provider<Context> contextProvider) {
    return new PushNotificationModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a resolved Context; a null result from the module
   * throws NullPointerException with the message below.
   */
  public static NotificationManagerCompat provideNotificationManager(PushNotificationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
