/*
 * Declares the object graph that hands out the nine API service objects the network layer uses,
 * supplied through ApiServiceModule. Callers get an instance from its builder and may then call
 * the getters in any order, as often as they like.
 */
package com.bralenia.adda.network;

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
import com.bralenia.adda.network.daggerModules.ApiServiceModule;

import dagger.Component;

/**
 * AppScope scopes the bindings to one component instance, so repeated getter calls on the same
 * instance return the same service object rather than a new one.
 */
@AppScope
@Component(modules = ApiServiceModule.class)
public interface AddaNetworkComponent {
    UserService getUserService();

    MyAddaService getMyAddaService();

    MyUnitService getMyUnitService();

    NotificationService getNotificationService();

    UserVerificationService getUserVerificationService();

    GatekeeperService getGatekeeperService();

    FacilitiesService getFacilitiesService();

    BuzzarService getBuzzarService();

    PaymentService getPaymentService();
}
