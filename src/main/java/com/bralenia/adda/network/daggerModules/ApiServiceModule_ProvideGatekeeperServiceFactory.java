/*
 * Dagger factory that supplies GatekeeperService by delegating to
 * ApiServiceModule.provideGatekeeperService. get() obtains a Retrofit from the injected provider
 * and passes it to the static helper, which turns a null result into an exception.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.GatekeeperService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideGatekeeperServiceFactory
    implements Factory<GatekeeperService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideGatekeeperServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GatekeeperService get() {  
    // Every call goes through retrofit.create again, yielding a new proxy each time; holding a
    // single @AppScope instance is left to caching outside this factory.
    return provideGatekeeperService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideGatekeeperServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideGatekeeperServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so a caller with a Retrofit in hand can skip the factory; a null from the module method
   * makes checkNotNull throw NullPointerException.
   */
  public static GatekeeperService provideGatekeeperService(
      ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideGatekeeperService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
