/*
 * Dagger factory for the migration array. It needs no other bindings, so it holds only the module,
 * and each get returns RoomModule.providesMigrations, throwing if that yields null.
 */
package com.bralenia.adda.databasemanager.daggerModule;

import androidx.room.migration.Migration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomModule_ProvidesMigrationsFactory implements Factory<Migration[]> {
  private final RoomModule module;

  public RoomModule_ProvidesMigrationsFactory(RoomModule module) {
    this.module = module;
  }

  @Override
  public Migration[] get() {
    return providesMigrations(module);
  }

  public static RoomModule_ProvidesMigrationsFactory create(RoomModule module) {
    return new RoomModule_ProvidesMigrationsFactory(module);
  }

  public static Migration[] providesMigrations(RoomModule instance) {
    return Preconditions.checkNotNull(instance.providesMigrations(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
