/*
 * Dagger factory that supplies MyUnitService by delegating to
 * ApiServiceModule.provideMyUnitService. get() takes a Retrofit from the injected provider and
 * passes it to the static helper, which rejects a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.MyUnitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideMyUnitServiceFactory implements Factory<MyUnitService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideMyUnitServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyUnitService get() {  
    // Each call repeats retrofit.create and returns a new proxy; keeping one @AppScope instance
    // depends on caching applied outside this factory.
    return provideMyUnitService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideMyUnitServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideMyUnitServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable with any Retrofit without creating a factory; checkNotNull throws
   * NullPointerException with the given message if the module returns null.
   */
  public static MyUnitService provideMyUnitService(ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideMyUnitService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
