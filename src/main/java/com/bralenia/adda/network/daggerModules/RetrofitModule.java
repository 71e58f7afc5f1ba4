/*
 * Dagger module that builds the app's Retrofit from the OkHttp client and a set of converters and
 * a call adapter. It includes NetworkModule, which supplies the OkHttpClient parameter. Gson feeds
 * the Gson converter factory, and the two app converters plus that factory and an RxJava2 adapter
 * are wired into one Retrofit. ApiServiceModule then creates every service interface from it. All
 * providers are @AppScope, so each object is built once per component of that scope.
 */
package com.bralenia.adda.network.daggerModules;

import com.google.gson.Gson;
import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.network.converters.BaseResponseConverter;
import com.bralenia.adda.network.converters.EmptyToNullConverter;
import com.bralenia.adda.utils.JsonUtils;

import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module(includes = NetworkModule.class)
public class RetrofitModule {
    @AppScope
    @Provides
    Gson provideGson() {
        // The Gson instance comes from JsonUtils, so its settings also govern how
        // GsonConverterFactory reads and writes bodies.
        return JsonUtils.getGsonAdapter();
    }

    @AppScope
    @Provides
    GsonConverterFactory provideGsonConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @AppScope
    @Provides
    EmptyToNullConverter provideEmptyToNullConverter() {
        return new EmptyToNullConverter();
    }

    @AppScope
    @Provides
    BaseResponseConverter provideBaseResponseConverter() {
        return new BaseResponseConverter();
    }

    @AppScope
    @Provides
    RxJava2CallAdapterFactory provideRxJavaCallAdapterFactory() {
        // With an IO scheduler given here, every call made through the services is subscribed on
        // Schedulers.io(), so network work runs off the calling thread without an explicit
        // subscribeOn.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    @AppScope
    @Provides
    Retrofit provideRetrofit(
            OkHttpClient client,
            EmptyToNullConverter emptyToNullConverter,
            BaseResponseConverter baseResponseConverter,
            GsonConverterFactory gsonConverterFactory,
            RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
        // Converter factories are asked in the order added and the first to return a converter for
        // a type wins; EmptyToNullConverter and BaseResponseConverter get first chance, and Gson,
        // which accepts any type, must stay last. baseUrl is read once when this is built, so a
        // later change in UrlHelper does not reach the app-scoped Retrofit; Retrofit rejects a
        // base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(UrlHelper.getInstance().baseUrl)
                .addConverterFactory(emptyToNullConverter)
                .addConverterFactory(baseResponseConverter)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .build();
    }
}
