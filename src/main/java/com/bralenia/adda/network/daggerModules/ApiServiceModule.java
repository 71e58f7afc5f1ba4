/*
 * Dagger module that turns each REST service interface into a live client backed by one shared
 * Retrofit. It includes RetrofitModule, so the Retrofit parameter taken by every provider is
 * resolved from that module's graph rather than built here. Each provider calls retrofit.create on
 * its interface class, which returns a dynamic proxy; calls on that proxy become HTTP requests
 * through the client, converters and call adapter set on that Retrofit. Every provider carries
 * @AppScope, so a component with that scope builds each proxy once and injects the same instance
 * everywhere.
 */
package com.bralenia.adda.network.daggerModules;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.network.apiServices.BuzzarService;
import com.bralenia.adda.network.apiServices.FacilitiesService;
import com.bralenia.adda.network.apiServices.GatekeeperService;
import com.bralenia.adda.network.apiServices.MyAddaService;
import com.bralenia.adda.network.apiServices.MyUnitService;
import com.bralenia.adda.network.apiServices.NotificationService;
import com.bralenia.adda.network.apiServices.PaymentService;
import com.bralenia.adda.network.apiServices.UserService;
import com.bralenia.adda.network.apiServices.UserVerificationService;
import com.bralenia.adda.network.apiServices.VisitorService;

import dagger.Provides;

import retrofit2.Retrofit;

/**
 * Including RetrofitModule also brings in NetworkModule and, through it, ContextModule, so listing
 * only this module on a component is enough to satisfy the Retrofit parameter below.
 */
@dagger.Module(includes = RetrofitModule.class)
public class ApiServiceModule {

    @AppScope
    @Provides
    UserService provideUserService(Retrofit retrofit){
        // Retrofit.create throws IllegalArgumentException if the class is not an interface; the
        // annotations on each interface method are parsed when that method is first called, not
        // here.
        return retrofit.create(UserService.class);
    }

    @AppScope
    @Provides
    MyAddaService provideMyAddaService(Retrofit retrofit){
        return retrofit.create(MyAddaService.class);
    }

    @AppScope
    @Provides
    MyUnitService provideMyUnitService(Retrofit retrofit){
        return retrofit.create(MyUnitService.class);
    }

    @AppScope
    @Provides
    NotificationService provideNotificationService(Retrofit retrofit){
        return retrofit.create(NotificationService.class);
    }

    @AppScope
    @Provides
    UserVerificationService provideUserVerificationService(Retrofit retrofit){
        return retrofit.create(UserVerificationService.class);
    }

    @AppScope
    @Provides
    GatekeeperService provideGatekeeperService(Retrofit retrofit){
        return retrofit.create(GatekeeperService.class);
    }

    @AppScope
    @Provides
    FacilitiesService provideFacilitiesService(Retrofit retrofit){
        return retrofit.create(FacilitiesService.class);
    }

    @AppScope
    @Provides
    BuzzarService provideBuzzarService(Retrofit retrofit){
        return retrofit.create(BuzzarService.class);
    }

    @AppScope
    @Provides
    PaymentService providePaymentService(Retrofit retrofit){
        return retrofit.create(PaymentService.class);
    }

    @AppScope
    @Provides
    VisitorService provideVisitorService(Retrofit retrofit){
        return retrofit.create(VisitorService.class);
    }
}
