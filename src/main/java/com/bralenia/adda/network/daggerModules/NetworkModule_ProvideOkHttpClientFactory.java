/*
 * Dagger factory that builds the OkHttpClient through NetworkModule.provideOkHttpClient. It keeps
 * one Provider per dependency and resolves them only inside get(), then passes the resolved values
 * to the static helper. That helper forwards them to the module and rejects a null client. Each
 * get() builds a new client, so sharing one @AppScope client relies on caching applied outside
 * this class.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.interceptors.FieldInterceptor;
import com.bralenia.adda.network.interceptors.ServerErrorInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Providers rather than instances let the component create the interceptors and cache lazily, at
   * the moment the client is first requested.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<FieldInterceptor> fieldInterceptorProvider;

  private final Provider<ServerErrorInterceptor> serverErrorInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<FieldInterceptor> fieldInterceptorProvider,
      Provider<ServerErrorInterceptor> serverErrorInterceptorProvider,
      Provider<Cache> cacheProvider) {  
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.fieldInterceptorProvider = fieldInterceptorProvider;
    this.serverErrorInterceptorProvider = serverErrorInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    // The argument order must match the module method's parameter order: logging, field, server
    // error, cache; the interceptors are added to the client in that order.
    return provideOkHttpClient(
        module,
        loggingInterceptorProvider.get(),
        fieldInterceptorProvider.get(),
        serverErrorInterceptorProvider.get(),
        cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<FieldInterceptor> fieldInterceptorProvider,
      Provider<ServerErrorInterceptor> serverErrorInterceptorProvider,
      Provider<Cache> cacheProvider) {  
    return new NetworkModule_ProvideOkHttpClientFactory(
        module,
        loggingInterceptorProvider,
        fieldInterceptorProvider,
        serverErrorInterceptorProvider,
        cacheProvider);
  }

  /**
   * Static so a caller holding the four dependencies can build the client without a factory;
   * checkNotNull throws NullPointerException if the module returns null.
   */
  public static OkHttpClient provideOkHttpClient(
      NetworkModule module,
      HttpLoggingInterceptor loggingInterceptor,
      FieldInterceptor fieldInterceptor,
      ServerErrorInterceptor serverErrorInterceptor,
      Cache cache) {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            loggingInterceptor,
            fieldInterceptor,
            serverErrorInterceptor,
            cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
