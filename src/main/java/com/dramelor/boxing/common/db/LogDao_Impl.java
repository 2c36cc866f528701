/*
 * Stores and reads network log rows in the network_log table through a RoomDatabase. insert binds
 * one LogEntity into a prepared INSERT, deleteAll runs a shared DELETE statement, and getAll maps
 * every row back into a LogEntity, newest first. Both writes run inside a transaction on the
 * shared db, so a write that fails leaves the table unchanged. The insertion adapter and the
 * delete statement are built once in the constructor and reused on every call.
 */
package com.dramelor.boxing.common.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LogDao_Impl implements LogDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfLogEntity;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public LogDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binding follows the column order of the INSERT: index 1 is id, 2 url, 3 param, 4 statusCode,
    // 5 response and 6 createAt.
    this.insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert whose id already exists fail with a constraint error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `network_log`(`id`,`url`,`param`,`statusCode`,`response`,`createAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogEntity value) {
        // A null id binds NULL, and with the INTEGER PRIMARY KEY AUTOINCREMENT column SQLite then
        // assigns the next id. The other null fields likewise stay NULL rather than becoming 0 or
        // an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getParam() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParam());
        }
        if (value.getStatusCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStatusCode());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResponse());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreateAt());
        }
      }
    };
    // acquire hands out a compiled DELETE, and every acquire must be paired with release.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM network_log";
        return _query;
      }
    };
  }

  @Override
  public void insert(LogEntity logEntity) {
    // setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
    // finally commits on success and rolls back otherwise.
    db.beginTransaction();
    try {
      insertionAdapterOfLogEntity.insert(logEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts, so the release in finally always
    // matches it, even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LogEntity> getAll() {
    final String _sql = "SELECT * from network_log ORDER BY createAt DESC";
    // The query has no placeholders, so it takes zero bind arguments. The release in finally gives
    // the query object back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfParam = _cursor.getColumnIndexOrThrow("param");
      final int _cursorIndexOfStatusCode = _cursor.getColumnIndexOrThrow("statusCode");
      final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      // The list is sized from the row count, and an empty table gives an empty list, not null.
      final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpParam;
        _tmpParam = _cursor.getString(_cursorIndexOfParam);
        final Integer _tmpStatusCode;
        // INTEGER columns are checked with isNull because getInt returns 0 for NULL, which could
        // not be told apart from a real status code of 0. getString already returns null for NULL,
        // so text columns skip the check.
        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
          _tmpStatusCode = null;
        } else {
          _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
        }
        final String _tmpResponse;
        _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        final Long _tmpCreateAt;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmpCreateAt = null;
        } else {
          _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        }
        // The constructor takes every field except id, so id is read afterwards and applied
        // through setId.
        final LogEntity _item = new LogEntity(_tmpUrl,_tmpParam,_tmpStatusCode,_tmpResponse,_tmpCreateAt);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
