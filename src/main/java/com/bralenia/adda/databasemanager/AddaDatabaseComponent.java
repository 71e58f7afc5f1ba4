/*
 * Dagger component in AppScope that builds the Room database and its two DAOs from RoomModule.
 * Callers share one instance of each per component.
 */
package com.bralenia.adda.databasemanager;

import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.databasemanager.daggerModule.RoomModule;
import com.bralenia.adda.facilityBooking.FacilityDao;
import com.bralenia.adda.helpers.AddaDao;

import dagger.Component;

@AppScope
@Component(modules = RoomModule.class)
public interface AddaDatabaseComponent {

    AppDatabase getAppDatabase();

    AddaDao getAddaDao();

    FacilityDao getFacilityDao();
}
