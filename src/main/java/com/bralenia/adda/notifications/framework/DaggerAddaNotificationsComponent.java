/*
 * Wires the notification objects of one component. A Context from ContextModule feeds the
 * notification manager and builder from PushNotificationModule, those two feed the notification
 * presenter, and the presenter feeds PushMessageHandler. Every binding is wrapped in DoubleCheck,
 * so each object is created on first use and then reused for the life of this component. The
 * Builder requires a ContextModule and creates a PushNotificationModule when none is given.
 */
package com.bralenia.adda.notifications.framework;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.dagger.ContextModule_ProvideContextFactory;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorNotificationHelper;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorNotificationHelper_MembersInjector;
import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.notifications.framework.presenter.NotificationPresenter;
import com.bralenia.adda.notifications.framework.presenter.PushMessageHandler;
import com.bralenia.adda.notifications.framework.presenter.PushMessageHandler_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddaNotificationsComponent implements AddaNotificationsComponent {
  /**
   * Each field is set once in initialize and then read by the getters and by injection.
   */
  private Provider<NotificationManagerCompat> provideNotificationManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<NotificationBuilder> provideNotificationBuilderProvider;

  private Provider<NotificationPresenter> provideNotificationPresenterProvider;

  private Provider<PushMessageHandler> pushMessageHandlerProvider;

  private DaggerAddaNotificationsComponent(
      PushNotificationModule pushNotificationModuleParam, ContextModule contextModuleParam) {
    initialize(pushNotificationModuleParam, contextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final PushNotificationModule pushNotificationModuleParam, 
      final ContextModule contextModuleParam) {
    // The context provider is assigned inside this expression, so it already exists when the
    // builder binding below is created from it.
    this.provideNotificationManagerProvider = DoubleCheck.provider(PushNotificationModule_ProvideNotificationManagerFactory.create(pushNotificationModuleParam, provideContextProvider =
            DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam))));
    this.provideNotificationBuilderProvider = DoubleCheck.provider(PushNotificationModule_ProvideNotificationBuilderFactory.create(pushNotificationModuleParam, provideContextProvider));
    // This must run after the manager and builder providers are set, because the presenter factory
    // captures them here. The presenter provider is assigned inline and used only to build the
    // handler.
    this.pushMessageHandlerProvider = DoubleCheck.provider(PushMessageHandler_Factory.create(provideNotificationPresenterProvider = DoubleCheck.provider(PushNotificationModule_ProvideNotificationPresenterFactory.create(pushNotificationModuleParam, provideNotificationManagerProvider, provideNotificationBuilderProvider))));
  }

  @Override
  public PushMessageHandler getPushMessageHandler() {
    return pushMessageHandlerProvider.get();
  }

  @Override
  public NotificationBuilder getNotificationBuilder() {
    return provideNotificationBuilderProvider.get();
  }

  @Override
  public void inject(VisitorNotificationHelper visitorNotificationHelper) {
    injectVisitorNotificationHelper(visitorNotificationHelper);
  }

  /**
   * Gives the helper the same cached manager and builder that getNotificationBuilder returns, so
   * both share one builder per component.
   */
  private VisitorNotificationHelper injectVisitorNotificationHelper(VisitorNotificationHelper instance) {
    VisitorNotificationHelper_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
    VisitorNotificationHelper_MembersInjector.injectNotificationBuilder(instance, provideNotificationBuilderProvider.get());
    return instance;
  }

  public static final class Builder {
    private PushNotificationModule pushNotificationModule;

    private ContextModule contextModule;

    private Builder() {
    }

    public Builder pushNotificationModule(PushNotificationModule pushNotificationModule) {
      // A null module throws NullPointerException at once rather than at build time.
      this.pushNotificationModule = Preconditions.checkNotNull(pushNotificationModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public AddaNotificationsComponent build() {
      // Without an explicit module a new one is made. ContextModule has no such default:
      // checkBuilderRequirement throws IllegalStateException if contextModule was never set.
      if (pushNotificationModule == null) {
        this.pushNotificationModule = new PushNotificationModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerAddaNotificationsComponent(pushNotificationModule, contextModule);
    }
  }
}
