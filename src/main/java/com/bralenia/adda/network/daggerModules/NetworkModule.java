/*
 * Dagger module that assembles the shared OkHttp client used for network calls. A directory under
 * the app's cache dir feeds a disk Cache, and that cache, a logging interceptor and two app
 * interceptors are all passed into the client builder. It includes ContextModule, which supplies
 * the Context needed to locate the cache directory. Every provider is @AppScope, so a component
 * with that scope builds the client and each of its parts once and shares them.
 */
package com.bralenia.adda.network.daggerModules;

import android.content.Context;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.network.interceptors.FieldInterceptor;
import com.bralenia.adda.network.interceptors.ServerErrorInterceptor;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

@dagger.Module(includes = ContextModule.class)
public class NetworkModule {
    @AppScope
    @Provides
    File provideCacheFile(Context context) {
        // Lives under Context.getCacheDir(), so Android may clear it when storage runs low and it
        // is removed with the app's cache.
        return new File(context.getCacheDir(), "okhttp_cache");
    }

    @AppScope
    @Provides
    Cache provideResponseCache(File cacheFile) {
        // The second argument is the maximum size in bytes: 10,000,000 bytes is about 9.5 MiB
        // (10,000,000 / 1,048,576 ≈ 9.54), and OkHttp evicts entries once the stored responses
        // exceed it.
        return new Cache(cacheFile, 10000000);
    }

    @AppScope
    @Provides
    HttpLoggingInterceptor provideLoggingInterceptor() {
        // Sends each log line produced by the interceptor to Timber at info level.
        return new HttpLoggingInterceptor(message -> Timber.i(message));
    }

    @AppScope
    @Provides
    FieldInterceptor provideFieldInterceptor() {
        return new FieldInterceptor();
    }

    @AppScope
    @Provides
    ServerErrorInterceptor provideServerErrorInterceptor() {
        return new ServerErrorInterceptor();
    }

    @AppScope
    @Provides
    OkHttpClient provideOkHttpClient(
            HttpLoggingInterceptor loggingInterceptor,
            FieldInterceptor fieldInterceptor,
            ServerErrorInterceptor serverErrorInterceptor,
            Cache cache) {
        // Application interceptors run in the order added, so logging sees each request first and
        // each response last, and ServerErrorInterceptor sits closest to the cache and network.
        // Connect is capped at 10 seconds, while write and read allow 5 and 10 minutes; OkHttp
        // applies read and write timeouts to each I/O operation, not to the whole call.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(fieldInterceptor)
                .addInterceptor(serverErrorInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .cache(cache)
                .build();
    }
}
