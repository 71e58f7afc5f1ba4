/*
 * Turns the module's manager method into a Factory that depends on a context provider. The context
 * is pulled from that provider only when get runs, not when the factory is created, and the module
 * then wraps it in a NotificationManagerCompat.
 */
package com.bralenia.adda.notification.daggerModules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final PushNotificationModule module;

  private final Provider<Context> contextProvider;

  public PushNotificationModule_ProvideNotificationManagerFactory(
      PushNotificationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // Reads the context at each call, so a provider swapped for a cached one yields the same
    // context every time.
    return provideNotificationManager(module, contextProvider.get());
  }

  public static PushNotificationModule_ProvideNotificationManagerFactory create(
      PushNotificationModule module, Provider<Context> contextProvider) {
    return new PushNotificationModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  /**
   * Static form used by get; a null manager from the module throws NullPointerException with the
   * message below.
   */
  public static NotificationManagerCompat provideNotificationManager(
      PushNotificationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideNotificationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
