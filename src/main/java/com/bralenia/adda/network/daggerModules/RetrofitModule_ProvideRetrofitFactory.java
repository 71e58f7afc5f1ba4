/*
 * Builds a Retrofit instance from RetrofitModule. It pulls an HTTP client, two app converters, a
 * Gson converter factory and an RxJava2 call adapter factory from their providers and passes them
 * to the module. The providers are stored at construction and resolved only inside get, so the
 * dependencies are looked up when a Retrofit is asked for, not when the factory is made. The
 * factory caches nothing: each get call resolves every provider and calls the module again.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.converters.BaseResponseConverter;
import com.bralenia.adda.network.converters.EmptyToNullConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  /**
   * Each provider field is read only in get, once per call.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<EmptyToNullConverter> emptyToNullConverterProvider;

  private final Provider<BaseResponseConverter> baseResponseConverterProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public RetrofitModule_ProvideRetrofitFactory(
      RetrofitModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<EmptyToNullConverter> emptyToNullConverterProvider,
      Provider<BaseResponseConverter> baseResponseConverterProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.emptyToNullConverterProvider = emptyToNullConverterProvider;
    this.baseResponseConverterProvider = baseResponseConverterProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The arguments are resolved in parameter order, the client first and the call adapter factory
    // last. The order in which Retrofit tries the converters depends on how
    // RetrofitModule.provideRetrofit adds them, not on this order.
    return provideRetrofit(
        module,
        httpClientProvider.get(),
        emptyToNullConverterProvider.get(),
        baseResponseConverterProvider.get(),
        gsonConverterFactoryProvider.get(),
        rxJava2CallAdapterFactoryProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitFactory create(
      RetrofitModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<EmptyToNullConverter> emptyToNullConverterProvider,
      Provider<BaseResponseConverter> baseResponseConverterProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(
        module,
        httpClientProvider,
        emptyToNullConverterProvider,
        baseResponseConverterProvider,
        gsonConverterFactoryProvider,
        rxJava2CallAdapterFactoryProvider);
  }

  /**
   * Static entry point for callers that already hold the resolved dependencies. A null result from
   * the module becomes a NullPointerException with the message below instead of a null Retrofit.
   */
  public static Retrofit provideRetrofit(RetrofitModule instance,
      OkHttpClient httpClient, EmptyToNullConverter emptyToNullConverter,
      BaseResponseConverter baseResponseConverter,
      GsonConverterFactory gsonConverterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofit(httpClient, emptyToNullConverter, baseResponseConverter, gsonConverterFactory, rxJava2CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
