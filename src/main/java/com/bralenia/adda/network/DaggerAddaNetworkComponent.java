/*
 * Implements AddaNetworkComponent by wiring a chain of lazily memoized providers. A Context feeds
 * a cache file and response cache, which, together with three interceptors, configure one
 * OkHttpClient. That client, three converters and an RxJava2 call adapter configure one Retrofit,
 * from which every API service is made. The Builder collects the four modules and fills in
 * defaults for all but ContextModule, and the private constructor runs initialize once to assign
 * the providers. Nothing is constructed until a getter calls get(). Because every provider is
 * wrapped in DoubleCheck, each service, the Retrofit and the client are created at most once per
 * component and then shared.
 */
package com.bralenia.adda.network;

import android.content.Context;

import com.google.gson.Gson;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.dagger.ContextModule_ProvideContextFactory;
import com.bralenia.adda.network.apiServices.BuzzarService;
import com.bralenia.adda.network.apiServices.FacilitiesService;
import com.bralenia.adda.network.apiServices.GatekeeperService;
import com.bralenia.adda.network.apiServices.MyAddaService;
import com.bralenia.adda.network.apiServices.MyUnitService;
import com.bralenia.adda.network.apiServices.NotificationService;
import com.bralenia.adda.network.apiServices.PaymentService;
import com.bralenia.adda.network.apiServices.UserService;
import com.bralenia.adda.network.apiServices.UserVerificationService;
import com.bralenia.adda.network.converters.BaseResponseConverter;
import com.bralenia.adda.network.converters.EmptyToNullConverter;
import com.bralenia.adda.network.daggerModules.ApiServiceModule;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideBuzzarServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideFacilitiesServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideGatekeeperServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideMyAddaServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideMyUnitServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideNotificationServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvidePaymentServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideUserServiceFactory;
import com.bralenia.adda.network.daggerModules.ApiServiceModule_ProvideUserVerificationServiceFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideCacheFileFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideFieldInterceptorFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideLoggingInterceptorFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideOkHttpClientFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideResponseCacheFactory;
import com.bralenia.adda.network.daggerModules.NetworkModule_ProvideServerErrorInterceptorFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideBaseResponseConverterFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideEmptyToNullConverterFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideGsonConverterFactoryFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideGsonFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideRetrofitFactory;
import com.bralenia.adda.network.daggerModules.RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory;
import com.bralenia.adda.network.interceptors.FieldInterceptor;
import com.bralenia.adda.network.interceptors.ServerErrorInterceptor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAddaNetworkComponent implements AddaNetworkComponent {
  /**
   * Each field is assigned once, in initialize, to a DoubleCheck wrapper, so get() on it returns
   * one shared instance for the life of this component.
   */
  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<BaseResponseConverter> provideBaseResponseConverterProvider;

  private Provider<EmptyToNullConverter> provideEmptyToNullConverterProvider;

  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterFactoryProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<FieldInterceptor> provideFieldInterceptorProvider;

  private Provider<ServerErrorInterceptor> provideServerErrorInterceptorProvider;

  private Provider<Context> provideContextProvider;

  private Provider<File> provideCacheFileProvider;

  private Provider<Cache> provideResponseCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<MyAddaService> provideMyAddaServiceProvider;

  private Provider<MyUnitService> provideMyUnitServiceProvider;

  private Provider<NotificationService> provideNotificationServiceProvider;

  private Provider<UserVerificationService> provideUserVerificationServiceProvider;

  private Provider<GatekeeperService> provideGatekeeperServiceProvider;

  private Provider<FacilitiesService> provideFacilitiesServiceProvider;

  private Provider<BuzzarService> provideBuzzarServiceProvider;

  private Provider<PaymentService> providePaymentServiceProvider;

  /**
   * Private so instances come only from Builder.build, which has already replaced missing optional
   * modules and checked ContextModule, so none of the four parameters is null here.
   */
  private DaggerAddaNetworkComponent(
      ApiServiceModule apiServiceModuleParam,
      RetrofitModule retrofitModuleParam,
      NetworkModule networkModuleParam,
      ContextModule contextModuleParam) {

    initialize(apiServiceModuleParam, retrofitModuleParam, networkModuleParam, contextModuleParam);
  }

  /**
   * Returns a new builder for {@link DaggerAddaNetworkComponent}.
   *
   * @return a new builder for {@link DaggerAddaNetworkComponent}.
   */
  public static Builder builder() {
    // Each call yields a separate builder whose module fields start null, so settings on one
    // builder never carry over to another.
    return new Builder();
  }

  /**
   * Assignment order matters: each factory stores the current value of the provider fields passed
   * to it, so a provider must be assigned before any factory that depends on it, or that factory
   * would be handed null. No module method runs here; the module's provide methods are only called
   * when a provider's get() is first invoked.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ApiServiceModule apiServiceModuleParam,
      final RetrofitModule retrofitModuleParam,
      final NetworkModule networkModuleParam,
      final ContextModule contextModuleParam) {
    // Gson is assigned first because the GsonConverterFactory provider below is built from it.
    this.provideGsonProvider =
        DoubleCheck.provider(RetrofitModule_ProvideGsonFactory.create(retrofitModuleParam));

    // The two custom converters need only the module, so the only ordering rule for them is that
    // they come before the Retrofit provider.
    this.provideEmptyToNullConverterProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideEmptyToNullConverterFactory.create(retrofitModuleParam));

    this.provideBaseResponseConverterProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideBaseResponseConverterFactory.create(retrofitModuleParam));

    // Receives the Gson provider rather than a Gson object, so Gson is created only when the
    // converter factory is first requested, and the converter uses the single memoized Gson.
    this.provideGsonConverterFactoryProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideGsonConverterFactoryFactory.create(
                retrofitModuleParam, provideGsonProvider));

    this.provideRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRxJavaCallAdapterFactoryFactory.create(retrofitModuleParam));

    // The three interceptors depend only on NetworkModule and must be assigned before the
    // OkHttpClient provider that receives them.
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));

    this.provideFieldInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideFieldInterceptorFactory.create(networkModuleParam));

    this.provideServerErrorInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideServerErrorInterceptorFactory.create(networkModuleParam));

    // Context comes from ContextModule, the one module Builder cannot default, and is needed
    // before the cache file provider.
    this.provideContextProvider =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));

    // The cache file is resolved from the Context on first use; the response cache below is in
    // turn built from it.
    this.provideCacheFileProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCacheFileFactory.create(
                networkModuleParam, provideContextProvider));

    this.provideResponseCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideResponseCacheFactory.create(
                networkModuleParam, provideCacheFileProvider));

    // Example: the first getUserService call asks Retrofit, which asks this provider. That pulls
    // the logging, field and server-error interceptors and the response cache, which pulls the
    // cache file, which pulls the Context. All of these are then cached, so a later
    // getPaymentService call reuses the same client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                networkModuleParam,
                provideLoggingInterceptorProvider,
                provideFieldInterceptorProvider,
                provideServerErrorInterceptorProvider,
                provideResponseCacheProvider));

    // A single Retrofit backs every service provider below. It is configured with the shared
    // client, the two custom converters, the Gson converter factory and the RxJava2 adapter, so
    // changing this wiring affects all nine services.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(
                retrofitModuleParam,
                provideOkHttpClientProvider,
                provideEmptyToNullConverterProvider,
                provideBaseResponseConverterProvider,
                provideGsonConverterFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));

    // Every service provider receives the same provideRetrofitProvider, so all services go through
    // one client, its interceptors and its cache.
    this.provideUserServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideUserServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideMyAddaServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideMyAddaServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideMyUnitServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideMyUnitServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideNotificationServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideNotificationServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideUserVerificationServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideUserVerificationServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideGatekeeperServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideGatekeeperServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideFacilitiesServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideFacilitiesServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.provideBuzzarServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvideBuzzarServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));

    this.providePaymentServiceProvider =
        DoubleCheck.provider(
            ApiServiceModule_ProvidePaymentServiceFactory.create(
                apiServiceModuleParam, provideRetrofitProvider));
  }

  /**
   * Each getter delegates to its memoized provider. The first call builds the service plus any
   * part of the chain not yet built, and later calls return that same object.
   */
  @Override
  public UserService getUserService() {
    return provideUserServiceProvider.get();
  }

  @Override
  public MyAddaService getMyAddaService() {
    return provideMyAddaServiceProvider.get();
  }

  @Override
  public MyUnitService getMyUnitService() {
    return provideMyUnitServiceProvider.get();
  }

  @Override
  public NotificationService getNotificationService() {
    return provideNotificationServiceProvider.get();
  }

  @Override
  public UserVerificationService getUserVerificationService() {
    return provideUserVerificationServiceProvider.get();
  }

  @Override
  public GatekeeperService getGatekeeperService() {
    return provideGatekeeperServiceProvider.get();
  }

  @Override
  public FacilitiesService getFacilitiesService() {
    return provideFacilitiesServiceProvider.get();
  }

  @Override
  public BuzzarService getBuzzarService() {
    return provideBuzzarServiceProvider.get();
  }

  @Override
  public PaymentService getPaymentService() {
    return providePaymentServiceProvider.get();
  }

  /**
   * Collects the modules for one component. Setters may be called in any order, and a repeated
   * call replaces the module set earlier.
   */
  public static final class Builder {
    private ApiServiceModule apiServiceModule;

    private RetrofitModule retrofitModule;

    private NetworkModule networkModule;

    private ContextModule contextModule;

    private Builder() {}

    /**
     * Rejects null with a NullPointerException, so the way to get the default module is to skip
     * this call, not to pass null.
     */
    public Builder apiServiceModule(ApiServiceModule apiServiceModule) {
      this.apiServiceModule = Preconditions.checkNotNull(apiServiceModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Defaults are written into this builder's own fields. Calling build twice therefore yields
     * two components that share the same module objects, but each has its own providers and
     * singletons.
     */
    public AddaNetworkComponent build() {
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // ContextModule has no default: if contextModule was never called, this throws an
      // IllegalStateException and no component is created.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerAddaNetworkComponent(
          apiServiceModule, retrofitModule, networkModule, contextModule);
    }
  }
}
