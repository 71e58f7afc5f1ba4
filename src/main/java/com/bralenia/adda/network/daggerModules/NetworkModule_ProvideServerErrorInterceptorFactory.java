/*
 * Dagger factory that supplies ServerErrorInterceptor through
 * NetworkModule.provideServerErrorInterceptor, which has no dependencies, so only the module
 * instance is held.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.network.interceptors.ServerErrorInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServerErrorInterceptorFactory
    implements Factory<ServerErrorInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideServerErrorInterceptorFactory(NetworkModule module) {  
    this.module = module;
  }

  @Override
  public ServerErrorInterceptor get() {  
    return provideServerErrorInterceptor(module);
  }

  public static NetworkModule_ProvideServerErrorInterceptorFactory create(NetworkModule module) {  
    return new NetworkModule_ProvideServerErrorInterceptorFactory(module);
  }

  /**
   * Each call makes the module construct a new interceptor; checkNotNull throws
   * NullPointerException with the message below if the module returns null.
   */
  public static ServerErrorInterceptor provideServerErrorInterceptor(NetworkModule module) {
    return Preconditions.checkNotNull(
        module.provideServerErrorInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
