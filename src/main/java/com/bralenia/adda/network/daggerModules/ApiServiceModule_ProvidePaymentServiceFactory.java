/*
 * Dagger factory that supplies PaymentService by delegating to
 * ApiServiceModule.providePaymentService. get() takes a Retrofit from the injected provider and
 * passes it to the static helper, which rejects a null result.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.apiServices.PaymentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvidePaymentServiceFactory
    implements Factory<PaymentService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvidePaymentServiceFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentService get() {  
    // Each call runs retrofit.create anew and yields a separate proxy; holding one shared
    // @AppScope instance relies on caching outside this factory.
    return providePaymentService(module, retrofitProvider.get());
  }

  public static ApiServiceModule_ProvidePaymentServiceFactory create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceModule_ProvidePaymentServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable directly with a Retrofit and no factory; if the module method returns null,
   * checkNotNull throws NullPointerException with the message given.
   */
  public static PaymentService providePaymentService(ApiServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.providePaymentService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
