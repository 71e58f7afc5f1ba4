/*
 * Room database type that exposes the two DAOs. VERSION 2 matches the schema version the
 * implementing class passes to RoomOpenHelper.
 */
package com.bralenia.adda.databasemanager;

import androidx.room.RoomDatabase;

import com.bralenia.adda.facilityBooking.FacilityDao;
import com.bralenia.adda.helpers.AddaDao;

public abstract class AppDatabase extends RoomDatabase {
    static final int VERSION = 2;
    public abstract AddaDao getAddaDao();
    public abstract FacilityDao getFacilityDao();
}
