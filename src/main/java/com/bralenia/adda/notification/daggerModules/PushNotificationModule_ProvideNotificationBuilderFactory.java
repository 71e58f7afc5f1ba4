/*
 * Turns the module's builder method into a Factory. Each get calls the module again, and the
 * module returns a new builder each time, so single-instance reuse depends on the DoubleCheck
 * wrapper the component adds around this factory.
 */
package com.bralenia.adda.notification.daggerModules;

import com.bralenia.adda.notification.framework.builder.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushNotificationModule_ProvideNotificationBuilderFactory implements Factory<NotificationBuilder> {
  private final PushNotificationModule module;

  public PushNotificationModule_ProvideNotificationBuilderFactory(PushNotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationBuilder get() {
    return provideNotificationBuilder(module);
  }

  public static PushNotificationModule_ProvideNotificationBuilderFactory create(
      PushNotificationModule module) {
    return new PushNotificationModule_ProvideNotificationBuilderFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module ever returns null.
   */
  public static NotificationBuilder provideNotificationBuilder(PushNotificationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNotificationBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
