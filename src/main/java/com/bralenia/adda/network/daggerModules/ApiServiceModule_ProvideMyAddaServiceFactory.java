/*
 * Dagger factory that supplies MyAddaService by delegating to
 * ApiServiceModule.provideMyAddaService. get() takes a Retrofit from the injected provider and
 * hands it to the static helper, which rejects a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.MyAddaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideMyAddaServiceFactory implements Factory<MyAddaService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideMyAddaServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAddaService get() {  
    // A fresh retrofit.create runs on every call, so repeated get() calls give distinct proxies;
    // the shared @AppScope instance relies on caching outside this class.
    return provideMyAddaService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideMyAddaServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideMyAddaServiceFactory(module, retrofitProvider);
  }

  /**
   * Works without a factory instance; checkNotNull throws NullPointerException with the given
   * message when the module method returns null.
   */
  public static MyAddaService provideMyAddaService(ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideMyAddaService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
