/*
 * Dagger module that builds one app-scoped Room database file named adda-db, using the migrations
 * from DatabaseMigrations, and hands out its AddaDao and FacilityDao from that same instance. The
 * Context comes from the included ContextModule, and the migration array is itself a binding that
 * the database provider consumes.
 */
package com.bralenia.adda.databasemanager.daggerModule;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.databasemanager.AppDatabase;
import com.bralenia.adda.databasemanager.DatabaseMigrations;
import com.bralenia.adda.facilityBooking.FacilityDao;
import com.bralenia.adda.helpers.AddaDao;

import dagger.Module;
import dagger.Provides;

@Module(includes = {ContextModule.class})
public class RoomModule {

    @AppScope
    @Provides
    AppDatabase providesRoomDatabase(Context context, Migration[] migrations) {
        // allowMainThreadQueries lets the DAOs run queries on the UI thread, where Room would
        // otherwise throw.
        return Room.databaseBuilder(context, AppDatabase.class, "adda-db")
                .addMigrations(migrations)
                .allowMainThreadQueries()
                .build();
    }

    @AppScope
    @Provides
    Migration[] providesMigrations() {
        return DatabaseMigrations.getAllMigrations();
    }

    @AppScope
    @Provides
    AddaDao providesAddaDao(AppDatabase appDatabase) {
        return appDatabase.getAddaDao();
    }

    @AppScope
    @Provides
    FacilityDao providesFacilityDao(AppDatabase appDatabase) {
        return appDatabase.getFacilityDao();
    }
}
