/*
 * Dagger factory that supplies FacilityDao. Each get pulls the AppDatabase from its provider and
 * passes it to RoomModule.providesFacilityDao, following the same pattern as the AddaDao factory.
 */
package com.bralenia.adda.databasemanager.daggerModule;

import com.bralenia.adda.databasemanager.AppDatabase;
import com.bralenia.adda.facilityBooking.FacilityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesFacilityDaoFactory implements Factory<FacilityDao> {
  private final RoomModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RoomModule_ProvidesFacilityDaoFactory(
      RoomModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FacilityDao get() {
    return providesFacilityDao(module, appDatabaseProvider.get());
  }

  public static RoomModule_ProvidesFacilityDaoFactory create(
      RoomModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new RoomModule_ProvidesFacilityDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Static form usable without a factory instance; a null DAO from the module throws
   * NullPointerException carrying the given message.
   */
  public static FacilityDao providesFacilityDao(RoomModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.providesFacilityDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
