/*
 * Dagger factory that builds a VisitorService by passing a Retrofit instance from its provider to
 * the module's provide method. This class keeps no instance between calls, so each get call asks
 * the provider and the module again.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.VisitorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideVisitorServiceFactory implements Factory<VisitorService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideVisitorServiceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VisitorService get() {
    VisitorService provided = module.provideVisitorService(retrofitProvider.get());
    // A null from the module throws a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiServiceModule_ProvideVisitorServiceFactory create(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceModule_ProvideVisitorServiceFactory(module, retrofitProvider);
  }

  /**
   * Static variant for callers that already hold the module and Retrofit, so no providers are
   * used.
   */
  public static VisitorService proxyProvideVisitorService(ApiServiceModule instance, Retrofit retrofit) {
    VisitorService provided = instance.provideVisitorService(retrofit);
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
