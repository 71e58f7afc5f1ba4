/*
 * Dagger factory that supplies BaseResponseConverter through
 * RetrofitModule.provideBaseResponseConverter, which needs no dependencies, so only the module
 * instance is held.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.converters.BaseResponseConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideBaseResponseConverterFactory
    implements Factory<BaseResponseConverter> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideBaseResponseConverterFactory(RetrofitModule module) {  
    this.module = module;
  }

  @Override
  public BaseResponseConverter get() {  
    return provideBaseResponseConverter(module);
  }

  public static RetrofitModule_ProvideBaseResponseConverterFactory create(RetrofitModule module) {  
    return new RetrofitModule_ProvideBaseResponseConverterFactory(module);
  }

  /**
   * Each call makes the module construct a new converter; checkNotNull throws NullPointerException
   * with the given message when the module returns null.
   */
  public static BaseResponseConverter provideBaseResponseConverter(RetrofitModule module) {
    return Preconditions.checkNotNull(
        module.provideBaseResponseConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
