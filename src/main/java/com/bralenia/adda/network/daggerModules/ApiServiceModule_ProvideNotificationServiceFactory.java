/*
 * Dagger factory that supplies NotificationService by delegating to
 * ApiServiceModule.provideNotificationService. get() reads a Retrofit from the injected provider
 * and hands it to the static helper, which turns a null result into an exception.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideNotificationServiceFactory
    implements Factory<NotificationService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideNotificationServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationService get() {  
    // Because each call reaches retrofit.create again, every get() returns a new proxy; the single
    // @AppScope instance has to come from caching outside this class.
    return provideNotificationService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideNotificationServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideNotificationServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so it can run without a factory instance; checkNotNull throws NullPointerException
   * carrying the message below if the module method returns null.
   */
  public static NotificationService provideNotificationService(
      ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideNotificationService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
