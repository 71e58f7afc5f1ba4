/*
 * Supplies a UserService built by ApiServiceModule. get() asks the Retrofit provider for its
 * instance and passes it, with the module, to the static provideUserService, which rejects a null
 * result. The constructor and create() only store the two collaborators, so no Retrofit is
 * obtained until get() runs.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for UserService; get() resolves Retrofit lazily from its provider on each call.
 */
public final class ApiServiceModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideUserServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {  
    return provideUserService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvideUserServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so a caller that already holds a Retrofit can build the service without a factory
   * instance. checkNotNull throws with the given message if the module returns null.
   */
  public static UserService provideUserService(ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideUserService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
