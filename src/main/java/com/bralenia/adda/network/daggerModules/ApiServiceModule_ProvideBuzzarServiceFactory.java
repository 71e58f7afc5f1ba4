/*
 * Dagger factory that supplies BuzzarService by delegating to
 * ApiServiceModule.provideBuzzarService. get() takes a Retrofit from the injected provider and
 * hands it to the static helper, which rejects a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.BuzzarService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideBuzzarServiceFactory implements Factory<BuzzarService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideBuzzarServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BuzzarService get() {  
    // Each call reaches module.provideBuzzarService, which calls retrofit.create again, so this
    // factory returns a new proxy per call; the single @AppScope instance has to come from caching
    // outside this class.
    return provideBuzzarService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideBuzzarServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideBuzzarServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance when a Retrofit is already at hand; checkNotNull throws
   * NullPointerException with the given message if the module method returns null.
   */
  public static BuzzarService provideBuzzarService(ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideBuzzarService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
