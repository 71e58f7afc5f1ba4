/*
 * Lists the Room schema migrations for the app database. The only step, from version 1 to 2,
 * creates the adda_data table with id as its primary key.
 */
package com.bralenia.adda.databasemanager;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigrations {
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `adda_data` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                    "`block` TEXT NOT NULL, `neighbourCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");
        }
    };

    /**
     * Each call builds a new array, so callers can't change a shared list.
     */
    public static Migration[] getAllMigrations() {
        return new Migration[]{MIGRATION_1_2};
    }
}
