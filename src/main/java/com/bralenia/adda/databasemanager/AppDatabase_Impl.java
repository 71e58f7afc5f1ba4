/*
 * Implements AppDatabase for Room: creates, checks and tracks the adda_data and FacilityDetail
 * tables, and hands out one lazily built instance of each DAO. createOpenHelper attaches a
 * RoomOpenHelper delegate to the SQLite helper factory, so table creation, destructive drops,
 * migration hooks and schema checks run when the file is opened. onOpen stores the open database
 * and starts the invalidation tracker on both tables. clearAllTables empties both tables off the
 * main thread and then compacts the file.
 */
package com.bralenia.adda.databasemanager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bralenia.adda.facilityBooking.FacilityDao;
import com.bralenia.adda.facilityBooking.FacilityDao_Impl;
import com.bralenia.adda.helpers.AddaDao;
import com.bralenia.adda.helpers.AddaDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that double-checked locking in getAddaDao publishes a fully built DAO to other
     * threads.
     */
    private volatile AddaDao _addaDao;

    private volatile FacilityDao _facilityDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version and matches AppDatabase.VERSION. RoomOpenHelper calls
        // createAllTables for a new file and the migration path for an older one.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The NOT NULL marks here must agree with the notNull flags in onValidateSchema,
                // or a later open reports the table as changed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `adda_data` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `block` TEXT NOT NULL, `neighbourCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FacilityDetail` (`facilitySlots` TEXT, `facilityAutoCancelDays` TEXT, `facilityBookOnceADay` TEXT, `facilityTatkalPeriod` TEXT, `facilityAdminApproval` TEXT, `minBookingTime` TEXT, `maxBookingTime` TEXT, `facilityFileUrl` TEXT, `facilityId` INTEGER NOT NULL, `facilityName` TEXT, `facilityCost` TEXT, `facilityIsPerhour` TEXT, `facilityActive` TEXT, `facilityNotes` TEXT, PRIMARY KEY(`facilityId`))");
                // Records the schema identity hash in a fixed row. On open, RoomOpenHelper
                // compares it with the first hash passed to its constructor below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bcb6fb8542ffe57f9584c85f77080f0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used on destructive migration. Both tables are dropped first, and only then is
                // each registered callback told, so callbacks see the emptied schema.
                _db.execSQL("DROP TABLE IF EXISTS `adda_data`");
                _db.execSQL("DROP TABLE IF EXISTS `FacilityDetail`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a new file. mCallbacks is null when no callbacks
                // were registered, hence the check.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set before tracker setup and callbacks, so both see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration runs. Neither table here is an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of adda_data and compares it with what TableInfo.read
                // finds in the file. Column arguments are name, type, notNull and primary key
                // position. For example, id is INTEGER, not null, at key position 1, while the
                // other columns have position 0.
                HashMap<String, TableInfo.Column> _columnsAddaData = new HashMap<String, TableInfo.Column>(5);
                _columnsAddaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddaData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddaData.put("block", new TableInfo.Column("block", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddaData.put("neighbourCount", new TableInfo.Column("neighbourCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddaData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysAddaData = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesAddaData = new HashSet<TableInfo.Index>(0);
                TableInfo _infoAddaData = new TableInfo("adda_data", _columnsAddaData, _foreignKeysAddaData, _indicesAddaData);
                TableInfo _existingAddaData = TableInfo.read(_db, "adda_data");
                // Any difference in columns, foreign keys or indices fails validation, with both
                // shapes in the message; FacilityDetail is then not checked.
                if (! _infoAddaData.equals(_existingAddaData)) {
                    return new RoomOpenHelper.ValidationResult(false, "adda_data(com.bralenia.adda.pojo.AddaData).\n"
                            + " Expected:\n" + _infoAddaData + "\n"
                            + " Found:\n" + _existingAddaData);
                }
                // Only facilityId, the primary key, is not null. The thirteen TEXT columns allow
                // null, matching the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsFacilityDetail = new HashMap<String, TableInfo.Column>(14);
                _columnsFacilityDetail.put("facilitySlots", new TableInfo.Column("facilitySlots", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityAutoCancelDays", new TableInfo.Column("facilityAutoCancelDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityBookOnceADay", new TableInfo.Column("facilityBookOnceADay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityTatkalPeriod", new TableInfo.Column("facilityTatkalPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityAdminApproval", new TableInfo.Column("facilityAdminApproval", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("minBookingTime", new TableInfo.Column("minBookingTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("maxBookingTime", new TableInfo.Column("maxBookingTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityFileUrl", new TableInfo.Column("facilityFileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityId", new TableInfo.Column("facilityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityName", new TableInfo.Column("facilityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityCost", new TableInfo.Column("facilityCost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityIsPerhour", new TableInfo.Column("facilityIsPerhour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityActive", new TableInfo.Column("facilityActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFacilityDetail.put("facilityNotes", new TableInfo.Column("facilityNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysFacilityDetail = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesFacilityDetail = new HashSet<TableInfo.Index>(0);
                TableInfo _infoFacilityDetail = new TableInfo("FacilityDetail", _columnsFacilityDetail, _foreignKeysFacilityDetail, _indicesFacilityDetail);
                TableInfo _existingFacilityDetail = TableInfo.read(_db, "FacilityDetail");
                if (! _infoFacilityDetail.equals(_existingFacilityDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "FacilityDetail(com.bralenia.adda.facilityBooking.pojo.FacilityDetail).\n"
                            + " Expected:\n" + _infoFacilityDetail + "\n"
                            + " Found:\n" + _existingFacilityDetail);
                }
                // Both tables matched, so the opened schema is accepted.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5bcb6fb8542ffe57f9584c85f77080f0", "a6b5530dd333946ad9f84cc9980f8c14");
        // Room's configuration supplies the context, the file name and the helper factory, and the
        // delegate above becomes the open callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty. The listed names must match
        // the table names exactly for change notifications to fire.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "adda_data","FacilityDetail");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless Room was configured to allow main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `adda_data`");
            _db.execSQL("DELETE FROM `FacilityDetail`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even if a delete failed. The checkpoint flushes the write-ahead log, and VACUUM
            // is skipped while an outer transaction is still open, because SQLite cannot vacuum
            // inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AddaDao getAddaDao() {
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // synchronized block builds at most one AddaDao_Impl per database.
        if (_addaDao != null) {
            return _addaDao;
        } else {
            synchronized(this) {
                if(_addaDao == null) {
                    _addaDao = new AddaDao_Impl(this);
                }
                return _addaDao;
            }
        }
    }

    @Override
    public FacilityDao getFacilityDao() {
        // Same lazy single-instance pattern as getAddaDao, for the facility DAO.
        if (_facilityDao != null) {
            return _facilityDao;
        } else {
            synchronized(this) {
                if(_facilityDao == null) {
                    _facilityDao = new FacilityDao_Impl(this);
                }
                return _facilityDao;
            }
        }
    }
}
