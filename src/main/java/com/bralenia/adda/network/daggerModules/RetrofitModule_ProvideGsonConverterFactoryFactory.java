/*
 * Builds the GsonConverterFactory from RetrofitModule. get() takes a Gson from its provider and
 * passes it to the static provideGsonConverterFactory, which calls the module and throws if the
 * result is null. The constructor and create() only keep the module and the Gson provider.
 */
package com.bralenia.adda.network.daggerModules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger factory for the Gson converter factory; get() resolves Gson from its provider on each
 * call.
 */
public final class RetrofitModule_ProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final RetrofitModule module;

  private final Provider<Gson> gsonProvider;

  public RetrofitModule_ProvideGsonConverterFactoryFactory(
      RetrofitModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // The Gson is fetched on every get(), so each converter factory uses whatever instance the
    // provider hands out at that moment.
    return provideGsonConverterFactory(module, gsonProvider.get());
  }

  public static RetrofitModule_ProvideGsonConverterFactoryFactory create(
      RetrofitModule module, Provider<Gson> gsonProvider) {
    return new RetrofitModule_ProvideGsonConverterFactoryFactory(module, gsonProvider);
  }

  public static GsonConverterFactory provideGsonConverterFactory(RetrofitModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
