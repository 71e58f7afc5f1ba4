/*
 * Implements the notification component by wrapping each binding's factory in DoubleCheck, so each
 * dependency is built at most once per component instance and then shared. A Builder collects a
 * required ContextModule and an optional PushNotificationModule. The constructor runs initialize,
 * which links the providers in dependency order: context, manager, builder, presenter, handler,
 * resolver. The two inject overloads then push the handler and the resolver into a service or an
 * activity, and both targets get the same instances from one component.
 */
package com.bralenia.adda.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.addaFcmManager.AddaFCMService;
import com.bralenia.adda.addaFcmManager.AddaFCMService_MembersInjector;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.dagger.ContextModule_ProvideContextFactory;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule_ProvideNotificationBuilderFactory;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule_ProvideNotificationItemResolverFactory;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule_ProvideNotificationManagerFactory;
import com.bralenia.adda.notification.daggerModules.PushNotificationModule_ProvideNotificationPresenterFactory;
import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.framework.push.NotificationHandler;
import com.bralenia.adda.notification.framework.push.NotificationHandler_Factory;
import com.bralenia.adda.notification.framework.push.NotificationPresenter;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddaNotificationsComponent implements AddaNotificationsComponent {
  /**
   * Cached context provider; the manager provider reads from it, so it has to be assigned before
   * that provider is created.
   */
  private Provider<Context> provideContextProvider;

  private Provider<NotificationManagerCompat> provideNotificationManagerProvider;

  private Provider<NotificationPresenter> provideNotificationPresenterProvider;

  private Provider<NotificationHandler> notificationHandlerProvider;

  private Provider<NotificationItemResolver> provideNotificationItemResolverProvider;

  private Provider<NotificationBuilder> provideNotificationBuilderProvider;

  private DaggerAddaNotificationsComponent(
      PushNotificationModule pushNotificationModuleParam,
      ContextModule contextModuleParam) {
    // Wiring happens once here, so every later injection reads already-linked providers.
    initialize(pushNotificationModuleParam, contextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider handed to a later factory must already be assigned; moving a line below its user
   * would store a null provider in that factory, which then fails on its first get.
   */
  private void initialize(
      final PushNotificationModule pushNotificationModuleParam,
      final ContextModule contextModuleParam) {
    this.provideContextProvider =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    // The manager factory keeps the context provider and only calls it on its first get, so the
    // context is not fetched during wiring.
    this.provideNotificationManagerProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvideNotificationManagerFactory.create(
                pushNotificationModuleParam, provideContextProvider));
    this.provideNotificationBuilderProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvideNotificationBuilderFactory.create(
                pushNotificationModuleParam));
    // Presenter needs both the manager and the builder; under DoubleCheck the first get builds
    // those two and the presenter, and later gets return the same presenter.
    this.provideNotificationPresenterProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvideNotificationPresenterFactory.create(
                pushNotificationModuleParam,
                provideNotificationManagerProvider,
                provideNotificationBuilderProvider));
    // The handler is made from the shared presenter, so the service and the activity end up behind
    // one presenter.
    this.notificationHandlerProvider =
        DoubleCheck.provider(
            NotificationHandler_Factory.create(provideNotificationPresenterProvider));
    // The resolver needs no other binding, so its place at the end of the chain is free.
    this.provideNotificationItemResolverProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvideNotificationItemResolverFactory.create(
                pushNotificationModuleParam));
  }

  @Override
  public void injectPushNotification(AddaFCMService service) {
    injectAddaFCMService(service);
  }

  @Override
  public void injectPushNotification(RedirectNotificationActivity redirectNotificationActivity) {
    injectRedirectNotificationActivity(redirectNotificationActivity);
  }

  /**
   * Sets the handler and then the resolver on the service; each get after the first returns the
   * cached object, and the instance is returned unchanged.
   */
  private AddaFCMService injectAddaFCMService(AddaFCMService instance) {
    AddaFCMService_MembersInjector.injectNotificationHandler(
        instance, notificationHandlerProvider.get());
    AddaFCMService_MembersInjector.injectNotificationItemResolver(
        instance, provideNotificationItemResolverProvider.get());
    return instance;
  }

  /**
   * Gives the activity the same resolver and handler objects the service receives from this
   * component.
   */
  private RedirectNotificationActivity injectRedirectNotificationActivity(
      RedirectNotificationActivity instance) {
    RedirectNotificationActivity_MembersInjector.injectResolver(
        instance, provideNotificationItemResolverProvider.get());
    RedirectNotificationActivity_MembersInjector.injectNotificationHandler(
        instance, notificationHandlerProvider.get());
    return instance;
  }

  /**
   * Collects modules before construction; a component can only be made through build.
   */
  public static final class Builder {
    private PushNotificationModule pushNotificationModule;

    private ContextModule contextModule;

    private Builder() {}

    public Builder pushNotificationModule(PushNotificationModule pushNotificationModuleParam) {
      // Null is rejected at the moment it is passed in rather than later at build.
      this.pushNotificationModule = Preconditions.checkNotNull(pushNotificationModuleParam);
      return this;
    }

    public Builder contextModule(ContextModule contextModuleParam) {
      this.contextModule = Preconditions.checkNotNull(contextModuleParam);
      return this;
    }

    /**
     * PushNotificationModule has a no-argument constructor, so it is created when absent;
     * ContextModule cannot be, and checkBuilderRequirement throws IllegalStateException if it was
     * never set.
     */
    public AddaNotificationsComponent build() {
      if (pushNotificationModule == null) {
        this.pushNotificationModule = new PushNotificationModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerAddaNotificationsComponent(pushNotificationModule, contextModule);
    }
  }
}
