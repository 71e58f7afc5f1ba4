/*
 * Supplies the EmptyToNullConverter built by RetrofitModule as a Factory. Every get call asks the
 * held module again, so this class keeps no instance of its own.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.converters.EmptyToNullConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideEmptyToNullConverterFactory implements Factory<EmptyToNullConverter> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideEmptyToNullConverterFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public EmptyToNullConverter get() {
    return provideEmptyToNullConverter(module);
  }

  public static RetrofitModule_ProvideEmptyToNullConverterFactory create(RetrofitModule module) {
    return new RetrofitModule_ProvideEmptyToNullConverterFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException with the message below, so callers never
   * receive null.
   */
  public static EmptyToNullConverter provideEmptyToNullConverter(RetrofitModule instance) {
    return Preconditions.checkNotNull(instance.provideEmptyToNullConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
