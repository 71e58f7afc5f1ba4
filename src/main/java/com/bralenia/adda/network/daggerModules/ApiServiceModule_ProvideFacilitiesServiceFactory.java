/*
 * Dagger factory that supplies FacilitiesService by delegating to
 * ApiServiceModule.provideFacilitiesService. get() pulls a Retrofit from the injected provider and
 * passes it to the static helper, which refuses a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.FacilitiesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideFacilitiesServiceFactory
    implements Factory<FacilitiesService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideFacilitiesServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FacilitiesService get() {  
    // Each get() runs retrofit.create again and so returns a fresh proxy; the one shared @AppScope
    // instance depends on caching applied outside this class.
    return provideFacilitiesService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideFacilitiesServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideFacilitiesServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without building a factory; if the module method returns null, checkNotNull throws
   * NullPointerException with the message below.
   */
  public static FacilitiesService provideFacilitiesService(
      ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideFacilitiesService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
