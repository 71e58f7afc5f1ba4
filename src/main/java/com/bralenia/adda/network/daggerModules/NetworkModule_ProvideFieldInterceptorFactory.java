/*
 * Dagger factory that supplies FieldInterceptor through NetworkModule.provideFieldInterceptor,
 * which takes no dependencies, so the factory holds only the module.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.interceptors.FieldInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideFieldInterceptorFactory implements Factory<FieldInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideFieldInterceptorFactory(NetworkModule module) {  
    this.module = module;
  }

  @Override
  public FieldInterceptor get() {  
    return provideFieldInterceptor(module);
  }

  public static NetworkModule_ProvideFieldInterceptorFactory create(NetworkModule module) {  
    return new NetworkModule_ProvideFieldInterceptorFactory(module);
  }

  /**
   * Each call reaches the module, which constructs a new FieldInterceptor; checkNotNull throws
   * NullPointerException if the module returns null.
   */
  public static FieldInterceptor provideFieldInterceptor(NetworkModule module) {
    return Preconditions.checkNotNull(
        module.provideFieldInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
