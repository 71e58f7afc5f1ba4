/*
 * Turns NetworkModule.provideCacheFile into an injectable File. get() fetches a Context from its
 * provider and hands it to the static provideCacheFile, which calls the module and refuses a null
 * directory.
 */
package com.bralenia.adda.network.daggerModules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Dagger factory for the OkHttp cache directory; the Context is resolved from its provider on each
 * call.
 */
public final class NetworkModule_ProvideCacheFileFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideCacheFileFactory(
      NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideCacheFile(module, contextProvider.get());
  }

  public static NetworkModule_ProvideCacheFileFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCacheFileFactory(module, contextProvider);
  }

  /**
   * A null File from the module makes checkNotNull throw with the message below instead of passing
   * null on to whatever builds the cache.
   */
  public static File provideCacheFile(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCacheFile(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
