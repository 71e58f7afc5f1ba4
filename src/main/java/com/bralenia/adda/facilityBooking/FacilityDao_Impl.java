/*
 * Implements FacilityDao on a RoomDatabase by binding each FacilityDetail field to a SQLite
 * statement parameter and reading the fields back from a cursor. Each write runs in a transaction
 * that commits only if setTransactionSuccessful is reached, so an exception part-way through rolls
 * back the whole call. The facility slot list is stored as one string column, using
 * FacilitySlotConverter in both directions. loadAllFacilities returns LiveData tied to Room's
 * invalidation tracker, so any write to FacilityDetail makes it run the query again and emit fresh
 * rows.
 */
package com.bralenia.adda.facilityBooking;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralenia.adda.facilityBooking.helper.FacilitySlotConverter;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FacilityDao_Impl implements FacilityDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO. It compiles the insert SQL and binds one entity for each row it inserts.
   */
  private final EntityInsertionAdapter<FacilityDetail> __insertionAdapterOfFacilityDetail;

  private final EntityDeletionOrUpdateAdapter<FacilityDetail> __deletionAdapterOfFacilityDetail;

  /**
   * A statement reused across deleteAll calls. It must be acquired before use and released
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance serves both insert binding and query reading, so both sides use the
   * same string format for slots.
   */
  private final FacilitySlotConverter __facilitySlotConverter = new FacilitySlotConverter();

  public FacilityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFacilityDetail = new EntityInsertionAdapter<FacilityDetail>(__db) {
      @Override
      public String createQuery() {
        // The order of the columns here sets the parameter indexes used in bind below, for example
        // 1 for facilitySlots, 9 for facilityId and 14 for facilityNotes. The two must stay
        // aligned when a column is added or moved.
        return "INSERT OR REPLACE INTO `FacilityDetail` (`facilitySlots`,`facilityAutoCancelDays`,`facilityBookOnceADay`,`facilityTatkalPeriod`,`facilityAdminApproval`,`minBookingTime`,`maxBookingTime`,`facilityFileUrl`,`facilityId`,`facilityName`,`facilityCost`,`facilityIsPerhour`,`facilityActive`,`facilityNotes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FacilityDetail value) {
        final String _tmp;
        // The converter's result may be null; a null result is stored as SQL NULL instead of a
        // string.
        _tmp = __facilitySlotConverter.fromFacilitySlotList(value.getFacilitySlots());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Each nullable string getter is checked the same way, so a missing value is stored as SQL
        // NULL.
        if (value.getFacilityAutoCancelDays() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFacilityAutoCancelDays());
        }
        if (value.getFacilityBookOnceADay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFacilityBookOnceADay());
        }
        if (value.getFacilityTatkalPeriod() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFacilityTatkalPeriod());
        }
        if (value.getFacilityAdminApproval() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFacilityAdminApproval());
        }
        if (value.getMinBookingTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMinBookingTime());
        }
        if (value.getMaxBookingTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMaxBookingTime());
        }
        if (value.getFacilityFileUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFacilityFileUrl());
        }
        // facilityId is bound with no null check. It is the value that deleteFacilities matches
        // rows on.
        stmt.bindLong(9, value.getFacilityId());
        if (value.getFacilityName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFacilityName());
        }
        if (value.getFacilityCost() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFacilityCost());
        }
        if (value.getFacilityIsPerhour() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFacilityIsPerhour());
        }
        if (value.getFacilityActive() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFacilityActive());
        }
        if (value.getFacilityNotes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFacilityNotes());
        }
      }
    };
    this.__deletionAdapterOfFacilityDetail = new EntityDeletionOrUpdateAdapter<FacilityDetail>(__db) {
      @Override
      public String createQuery() {
        // A row is matched only by facilityId; every other field of the entity passed in is
        // ignored.
        return "DELETE FROM `FacilityDetail` WHERE `facilityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FacilityDetail value) {
        stmt.bindLong(1, value.getFacilityId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Refers to the same table as FacilityDetail, since SQLite identifiers are
        // case-insensitive.
        final String _query = "DELETE FROM FACILITYDETAIL";
        return _query;
      }
    };
  }

  @Override
  public void insertFacilities(FacilityDetail... users) {
    __db.assertNotSuspendingTransaction();
    // begin/end sit around try/finally: if the insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back. For example, if the second of three facilities fails, none of
    // the three is written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFacilityDetail.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFacilities(FacilityDetail... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once for each entity passed in, all inside the single transaction.
      __deletionAdapterOfFacilityDetail.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the shared statement
    // is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FacilityDetail>> loadAllFacilities() {
    final String _sql = "SELECT `FacilityDetail`.`facilitySlots` AS `facilitySlots`, `FacilityDetail`.`facilityAutoCancelDays` AS `facilityAutoCancelDays`, `FacilityDetail`.`facilityBookOnceADay` AS `facilityBookOnceADay`, `FacilityDetail`.`facilityTatkalPeriod` AS `facilityTatkalPeriod`, `FacilityDetail`.`facilityAdminApproval` AS `facilityAdminApproval`, `FacilityDetail`.`minBookingTime` AS `minBookingTime`, `FacilityDetail`.`maxBookingTime` AS `maxBookingTime`, `FacilityDetail`.`facilityFileUrl` AS `facilityFileUrl`, `FacilityDetail`.`facilityId` AS `facilityId`, `FacilityDetail`.`facilityName` AS `facilityName`, `FacilityDetail`.`facilityCost` AS `facilityCost`, `FacilityDetail`.`facilityIsPerhour` AS `facilityIsPerhour`, `FacilityDetail`.`facilityActive` AS `facilityActive`, `FacilityDetail`.`facilityNotes` AS `facilityNotes` FROM FacilityDetail";
    // The query takes no bind arguments, so the count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the FacilityDetail table and calls this Callable again after each
    // invalidation. The false argument runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FacilityDetail"}, false, new Callable<List<FacilityDetail>>() {
      @Override
      public List<FacilityDetail> call() throws Exception {
        // A new cursor is opened on every re-run and closed in the finally block, even if mapping
        // a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run instead of once per row; a missing
          // column throws here before any row is read.
          final int _cursorIndexOfFacilitySlots = CursorUtil.getColumnIndexOrThrow(_cursor, "facilitySlots");
          final int _cursorIndexOfFacilityAutoCancelDays = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityAutoCancelDays");
          final int _cursorIndexOfFacilityBookOnceADay = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityBookOnceADay");
          final int _cursorIndexOfFacilityTatkalPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityTatkalPeriod");
          final int _cursorIndexOfFacilityAdminApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityAdminApproval");
          final int _cursorIndexOfMinBookingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minBookingTime");
          final int _cursorIndexOfMaxBookingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBookingTime");
          final int _cursorIndexOfFacilityFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityFileUrl");
          final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityName");
          final int _cursorIndexOfFacilityCost = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityCost");
          final int _cursorIndexOfFacilityIsPerhour = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityIsPerhour");
          final int _cursorIndexOfFacilityActive = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityActive");
          final int _cursorIndexOfFacilityNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityNotes");
          // Sized to the number of rows. An empty table yields an empty list, not null.
          final List<FacilityDetail> _result = new ArrayList<FacilityDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FacilityDetail _item;
            _item = new FacilityDetail();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFacilitySlots);
            // Rebuilds the slot list from the stored string through the same converter used when
            // binding.
            _item.setFacilitySlots(__facilitySlotConverter.toFacilitySlotList(_tmp));
            final String _tmpFacilityAutoCancelDays;
            _tmpFacilityAutoCancelDays = _cursor.getString(_cursorIndexOfFacilityAutoCancelDays);
            _item.setFacilityAutoCancelDays(_tmpFacilityAutoCancelDays);
            final String _tmpFacilityBookOnceADay;
            _tmpFacilityBookOnceADay = _cursor.getString(_cursorIndexOfFacilityBookOnceADay);
            _item.setFacilityBookOnceADay(_tmpFacilityBookOnceADay);
            final String _tmpFacilityTatkalPeriod;
            _tmpFacilityTatkalPeriod = _cursor.getString(_cursorIndexOfFacilityTatkalPeriod);
            _item.setFacilityTatkalPeriod(_tmpFacilityTatkalPeriod);
            final String _tmpFacilityAdminApproval;
            _tmpFacilityAdminApproval = _cursor.getString(_cursorIndexOfFacilityAdminApproval);
            _item.setFacilityAdminApproval(_tmpFacilityAdminApproval);
            final String _tmpMinBookingTime;
            _tmpMinBookingTime = _cursor.getString(_cursorIndexOfMinBookingTime);
            _item.setMinBookingTime(_tmpMinBookingTime);
            final String _tmpMaxBookingTime;
            _tmpMaxBookingTime = _cursor.getString(_cursorIndexOfMaxBookingTime);
            _item.setMaxBookingTime(_tmpMaxBookingTime);
            final String _tmpFacilityFileUrl;
            _tmpFacilityFileUrl = _cursor.getString(_cursorIndexOfFacilityFileUrl);
            _item.setFacilityFileUrl(_tmpFacilityFileUrl);
            final long _tmpFacilityId;
            _tmpFacilityId = _cursor.getLong(_cursorIndexOfFacilityId);
            _item.setFacilityId(_tmpFacilityId);
            final String _tmpFacilityName;
            _tmpFacilityName = _cursor.getString(_cursorIndexOfFacilityName);
            _item.setFacilityName(_tmpFacilityName);
            final String _tmpFacilityCost;
            _tmpFacilityCost = _cursor.getString(_cursorIndexOfFacilityCost);
            _item.setFacilityCost(_tmpFacilityCost);
            final String _tmpFacilityIsPerhour;
            _tmpFacilityIsPerhour = _cursor.getString(_cursorIndexOfFacilityIsPerhour);
            _item.setFacilityIsPerhour(_tmpFacilityIsPerhour);
            final String _tmpFacilityActive;
            _tmpFacilityActive = _cursor.getString(_cursorIndexOfFacilityActive);
            _item.setFacilityActive(_tmpFacilityActive);
            final String _tmpFacilityNotes;
            _tmpFacilityNotes = _cursor.getString(_cursorIndexOfFacilityNotes);
            _item.setFacilityNotes(_tmpFacilityNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement is reused for every re-run of the LiveData query, so it is released
      // only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
