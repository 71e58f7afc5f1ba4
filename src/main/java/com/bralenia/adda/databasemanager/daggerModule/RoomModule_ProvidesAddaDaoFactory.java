/*
 * Dagger factory that supplies AddaDao. On each get it asks its provider for the AppDatabase and
 * passes it to RoomModule.providesAddaDao, so whatever scoping that provider applies decides which
 * database instance is used.
 */
package com.bralenia.adda.databasemanager.daggerModule;

import com.bralenia.adda.databasemanager.AppDatabase;
import com.bralenia.adda.helpers.AddaDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesAddaDaoFactory implements Factory<AddaDao> {
  private final RoomModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RoomModule_ProvidesAddaDaoFactory(
      RoomModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AddaDao get() {
    return providesAddaDao(module, appDatabaseProvider.get());
  }

  public static RoomModule_ProvidesAddaDaoFactory create(
      RoomModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new RoomModule_ProvidesAddaDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Static form that takes the module and database directly; a null DAO from the module throws
   * NullPointerException with the given message.
   */
  public static AddaDao providesAddaDao(RoomModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.providesAddaDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
