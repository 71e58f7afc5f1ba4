/*
 * Reads and writes AddaData rows in the adda_data table of a Room database. Each write opens its
 * own transaction and commits it only after the statement runs, so a throw leaves nothing half
 * written. The three reads build a bound query and share readAll, which maps each cursor row to an
 * AddaData and then frees the cursor and the query. The insert, delete and delete-all statements
 * are set up once in the constructor and reused for every call.
 */
package com.bralenia.adda.helpers;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralenia.adda.pojo.AddaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of AddaDao on the adda_data table; every value goes into the SQL as a bound
 * argument, and the column order in each statement must match the bind indexes below.
 */
public final class AddaDao_Impl implements AddaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddaData> __insertionAdapterOfAddaData;

  private final EntityDeletionOrUpdateAdapter<AddaData> __deletionAdapterOfAddaData;

  /**
   * One statement shared by deleteAll calls; it must be released after each use so the next call
   * can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddaData = new EntityInsertionAdapter<AddaData>(__db) {
      @Override
      public String createQuery() {
        // A row with an id that is already stored replaces the old row.
        return "INSERT OR REPLACE INTO `adda_data` (`id`,`name`,`block`,`neighbourCount`,`status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddaData value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBlock() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBlock());
        }
        stmt.bindLong(4, value.getNeighbourCount());
        stmt.bindLong(5, value.getStatus());
      }
    };
    this.__deletionAdapterOfAddaData = new EntityDeletionOrUpdateAdapter<AddaData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `adda_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddaData value) {
        // Rows are matched only by id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adda_data";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddaData... users) {
    __db.assertNotSuspendingTransaction();
    // All rows of one call share this transaction. If the third of five rows fails, endTransaction
    // runs without setTransactionSuccessful, and the first two are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddaData.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AddaData user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id is not stored deletes nothing and raises no error.
      __deletionAdapterOfAddaData.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, whether or not the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AddaData> getAll() {
    final String _sql = "SELECT * FROM adda_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readAll(_statement);
  }

  @Override
  public List<AddaData> findByName(final String name) {
    final String _sql = "SELECT * FROM adda_data WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The caller supplies any wildcards: "Sun%" matches names starting with Sun, while a plain
    // name matches only that name. A null binds NULL, and LIKE NULL is never true, so the list
    // comes back empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return readAll(_statement);
  }

  /**
   * The first matching row, or null when none of the ids is stored.
   */
  @Override
  public AddaData loadAllByIds(final int[] userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adda_data WHERE id IN (");
    final int _inputSize = userIds.length;
    // One placeholder per id: ids {4, 9} give IN (?,?), with 4 bound at index 1 and 9 at index 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final List<AddaData> _rows = readAll(_statement);
    // There is no ORDER BY, so when several rows match, SQLite decides which comes first, not the
    // order of the ids in the array.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<AddaData> readAll(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if its column is missing from the result. The
      // lookups run once, not once per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
      final int _cursorIndexOfNeighbourCount = CursorUtil.getColumnIndexOrThrow(_cursor, "neighbourCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<AddaData> _result = new ArrayList<AddaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddaData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        // getString gives null for a NULL name or block, matching the bindNull calls on insert.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBlock;
        _tmpBlock = _cursor.getString(_cursorIndexOfBlock);
        final long _tmpNeighbourCount;
        _tmpNeighbourCount = _cursor.getLong(_cursorIndexOfNeighbourCount);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The arguments follow the constructor's order: id, name, block, neighbourCount, status.
        _item = new AddaData(_tmpId,_tmpName,_tmpBlock,_tmpNeighbourCount,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when mapping throws, so
      // the statement must not be used after readAll.
      _cursor.close();
      _statement.release();
    }
  }
}
