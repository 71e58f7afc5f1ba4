/*
 * Implements AddaDatabaseComponent by chaining cached providers. The context and migrations
 * providers feed the Room database provider, and both DAO providers draw from that database.
 * Builder must be given a ContextModule before build, while RoomModule is optional. Every provider
 * is wrapped in DoubleCheck, so each getter returns the same object on every call for the life of
 * this component.
 */
package com.bralenia.adda.databasemanager;

import android.content.Context;

import androidx.room.migration.Migration;

import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.dagger.ContextModule_ProvideContextFactory;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule_ProvidesAddaDaoFactory;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule_ProvidesFacilityDaoFactory;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule_ProvidesMigrationsFactory;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule_ProvidesRoomDatabaseFactory;
import com.bralenia.adda.facilityBooking.FacilityDao;
import com.bralenia.adda.helpers.AddaDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddaDatabaseComponent implements AddaDatabaseComponent {
  private Provider<Migration[]> providesMigrationsProvider;

  private Provider<Context> provideContextProvider;

  private Provider<AppDatabase> providesRoomDatabaseProvider;

  private Provider<AddaDao> providesAddaDaoProvider;

  private Provider<FacilityDao> providesFacilityDaoProvider;

  private DaggerAddaDatabaseComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
    this.providesMigrationsProvider =
        DoubleCheck.provider(
            RoomModule_ProvidesMigrationsFactory.create(builder.roomModule));
    // Order matters: the context and migrations providers must exist before this provider captures
    // them, and the database provider must exist before the DAO providers.
    this.providesRoomDatabaseProvider =
        DoubleCheck.provider(
            RoomModule_ProvidesRoomDatabaseFactory.create(
                builder.roomModule, provideContextProvider, providesMigrationsProvider));
    this.providesAddaDaoProvider =
        DoubleCheck.provider(
            RoomModule_ProvidesAddaDaoFactory.create(
                builder.roomModule, providesRoomDatabaseProvider));
    this.providesFacilityDaoProvider =
        DoubleCheck.provider(
            RoomModule_ProvidesFacilityDaoFactory.create(
                builder.roomModule, providesRoomDatabaseProvider));
  }

  @Override
  public AppDatabase getAppDatabase() {
    return providesRoomDatabaseProvider.get();
  }

  @Override
  public AddaDao getAddaDao() {
    return providesAddaDaoProvider.get();
  }

  @Override
  public FacilityDao getFacilityDao() {
    return providesFacilityDaoProvider.get();
  }

  public static final class Builder {
    private RoomModule roomModule;

    private ContextModule contextModule;

    private Builder() {}

    public Builder roomModule(RoomModule roomModule) {
      // A null module is rejected here with a NullPointerException rather than later at build
      // time.
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * A missing RoomModule is replaced by a default instance. A missing ContextModule makes
     * checkBuilderRequirement throw an IllegalStateException.
     */
    public AddaDatabaseComponent build() {
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerAddaDatabaseComponent(this);
    }
  }
}
