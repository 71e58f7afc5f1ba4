/*
 * Room DAO for the FacilityDetail table. It offers a bulk insert that replaces on conflict, delete
 * by entity, clearing the whole table, and an observable query for all rows.
 */
package com.bralenia.adda.facilityBooking;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;

import java.util.List;

@Dao
public interface FacilityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFacilities(FacilityDetail... users);

    @Delete
    void deleteFacilities(FacilityDetail... users);

    @Query("DELETE FROM FACILITYDETAIL")
    void deleteAll();

    @Query("SELECT * FROM FacilityDetail")
    LiveData<List<FacilityDetail>> loadAllFacilities();
}
