/*
 * Lets a Dagger component get AppDatabase through get() or build the factory with create(). The
 * static providesRoomDatabase() reaches the module method directly, without a factory instance.
 */
package com.bralenia.adda.databasemanager.daggerModule;

import android.content.Context;

import androidx.room.migration.Migration;

import com.bralenia.adda.databasemanager.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for AppDatabase. It asks the providers for the context and the migrations on every get()
 * call and passes them to the module method, which builds the database.
 */
public final class RoomModule_ProvidesRoomDatabaseFactory implements Factory<AppDatabase> {
  private final RoomModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Migration[]> migrationsProvider;

  /**
   * The providers are only stored here, and none of them is called until get().
   */
  public RoomModule_ProvidesRoomDatabaseFactory(
      RoomModule module, Provider<Context> contextProvider,
      Provider<Migration[]> migrationsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.migrationsProvider = migrationsProvider;
  }

  @Override
  public AppDatabase get() {
    // The factory holds no database, so a second get() goes to the module again.
    return providesRoomDatabase(module, contextProvider.get(), migrationsProvider.get());
  }

  public static RoomModule_ProvidesRoomDatabaseFactory create(
      RoomModule module, Provider<Context> contextProvider,
      Provider<Migration[]> migrationsProvider) {
    return new RoomModule_ProvidesRoomDatabaseFactory(module, contextProvider, migrationsProvider);
  }

  public static AppDatabase providesRoomDatabase(RoomModule instance, Context context,
      Migration[] migrations) {
    // A null database from the module fails here with NullPointerException carrying this message,
    // rather than being injected.
    return Preconditions.checkNotNull(instance.providesRoomDatabase(context, migrations), "Cannot return null from a non-@Nullable @Provides method");
  }
}
