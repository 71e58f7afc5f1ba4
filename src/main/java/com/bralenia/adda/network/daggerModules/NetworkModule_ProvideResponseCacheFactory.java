/*
 * Dagger factory that supplies the OkHttp Cache by passing a File from the injected provider to
 * NetworkModule.provideResponseCache. The static helper rejects a null result.
 */
package com.bralenia.adda.network.daggerModules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideResponseCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<File> cacheFileProvider;

  public NetworkModule_ProvideResponseCacheFactory(
      NetworkModule module, Provider<File> cacheFileProvider) {  
    this.module = module;
    this.cacheFileProvider = cacheFileProvider;
  }

  @Override
  public Cache get() {  
    // The File comes from provideCacheFile, which points at the okhttp_cache directory under the
    // app cache dir; each call constructs a new Cache object over it.
    return provideResponseCache(module, cacheFileProvider.get());
  }

  public static NetworkModule_ProvideResponseCacheFactory create(
      NetworkModule module, Provider<File> cacheFileProvider) {  
    return new NetworkModule_ProvideResponseCacheFactory(module, cacheFileProvider);
  }

  /**
   * Callable with any directory and no factory; checkNotNull throws NullPointerException with the
   * given message if the module returns null.
   */
  public static Cache provideResponseCache(NetworkModule module, File cacheFile) {
    return Preconditions.checkNotNull(
        module.provideResponseCache(cacheFile),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
