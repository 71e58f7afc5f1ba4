/*
 * Supplies the NotificationBuilder from PushNotificationModule. On each get it reads the Context
 * from its provider and hands it to the module, which picks a builder for the API level. The
 * factory keeps no instance; DaggerAddaNotificationsComponent wraps it in DoubleCheck, which makes
 * it run once per component.
 */
package com.bralenia.adda.notifications.framework;

import android.content.Context;

import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvideNotificationBuilderFactory implements Factory<NotificationBuilder> {
  private final PushNotificationModule module;

  private final Provider<Context> contextProvider;

  public PushNotificationModule_ProvideNotificationBuilderFactory(
      PushNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationBuilder get() {
    return provideNotificationBuilder(module, contextProvider.get());
  }

  public static PushNotificationModule_ProvideNotificationBuilderFactory create(
      PushNotificationModule module,
      Provider<Context> contextProvider) {
    return new PushNotificationModule_ProvideNotificationBuilderFactory(module, contextProvider);
  }

  /**
   * A null from the module becomes a NullPointerException carrying the message below.
   */
  public static NotificationBuilder provideNotificationBuilder(PushNotificationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideNotificationBuilder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
