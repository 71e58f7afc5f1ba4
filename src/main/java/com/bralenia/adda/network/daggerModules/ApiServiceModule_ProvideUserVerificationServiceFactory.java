/*
 * Dagger factory that supplies UserVerificationService by delegating to
 * ApiServiceModule.provideUserVerificationService. get() pulls a Retrofit from the injected
 * provider and hands it to the static helper, which refuses a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.UserVerificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideUserVerificationServiceFactory
    implements Factory<UserVerificationService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideUserVerificationServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserVerificationService get() {  
    // A new retrofit.create call happens on every get(), so each call returns a distinct proxy;
    // the shared @AppScope instance depends on caching applied outside this class.
    return provideUserVerificationService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideUserVerificationServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideUserVerificationServiceFactory(module, retrofitProvider);
  }

  /**
   * Can be called with a Retrofit and no factory instance; checkNotNull throws
   * NullPointerException with the message below when the module method returns null.
   */
  public static UserVerificationService provideUserVerificationService(
      ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideUserVerificationService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
