/*
 * Supplies RetrofitModule's RxJava2CallAdapterFactory. get() delegates to the static
 * provideRxJavaCallAdapterFactory, which calls the module and throws with a fixed message if the
 * module returns null.
 */
package com.bralenia.adda.network.daggerModules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Dagger factory for the RxJava call adapter factory; it needs only the module, since the provides
 * method takes no arguments.
 */
public final class RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory implements Factory<RxJava2CallAdapterFactory> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideRxJavaCallAdapterFactory(module);
  }

  public static RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory create(RetrofitModule module) {
    return new RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory(module);
  }

  /**
   * Keeps no instance of its own; every call reaches the module again.
   */
  public static RxJava2CallAdapterFactory provideRxJavaCallAdapterFactory(RetrofitModule instance) {
    return Preconditions.checkNotNull(instance.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
