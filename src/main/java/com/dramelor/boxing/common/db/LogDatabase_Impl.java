/*
 * Supplies the concrete database behind LogDatabase. It tells Room how to create, drop, open and
 * verify the network_log table, which table to watch for changes, and how to wipe all data.
 * createOpenHelper wraps a RoomOpenHelper delegate in the SQLite open helper made by the
 * configuration's factory. The DAO is created on first request and then shared for the life of
 * this object.
 */
package com.dramelor.boxing.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class LogDatabase_Impl extends LogDatabase {
  private volatile LogDao _logDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, the same version declared on LogDatabase. The two hash
    // strings let RoomOpenHelper compare the schema identity recorded in room_master_table with
    // this code's.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match the TableInfo expected in
        // validateMigration, otherwise a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `param` TEXT, `statusCode` INTEGER, `response` TEXT, `createAt` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dd1ddd91902a31ad95ddc8c92600db91\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `network_log`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added through the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so they all see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNetworkLog = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, type, notNull and primary key position. id is the only
        // not-null column and the first key column (1), and the others use 0.
        _columnsNetworkLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNetworkLog.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsNetworkLog.put("param", new TableInfo.Column("param", "TEXT", false, 0));
        _columnsNetworkLog.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", false, 0));
        _columnsNetworkLog.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        _columnsNetworkLog.put("createAt", new TableInfo.Column("createAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworkLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworkLog = new TableInfo("network_log", _columnsNetworkLog, _foreignKeysNetworkLog, _indicesNetworkLog);
        final TableInfo _existingNetworkLog = TableInfo.read(_db, "network_log");
        // Any difference, such as an extra column, a changed type or an index, aborts opening with
        // both layouts in the message.
        if (! _infoNetworkLog.equals(_existingNetworkLog)) {
          throw new IllegalStateException("Migration didn't properly handle network_log(com.dramelor.boxing.common.db.LogEntity).\n"
                  + " Expected:\n" + _infoNetworkLog + "\n"
                  + " Found:\n" + _existingNetworkLog);
        }
      }
    }, "dd1ddd91902a31ad95ddc8c92600db91", "5ec0c508d79433dc6bb7f2689256b590");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watching network_log lets Room notify observers when a write touches that table.
    return new InvalidationTracker(this, "network_log");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming can be slow, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `network_log`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log into the main file. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LogDao logDao() {
    // Fast path without the lock through the volatile field. The lock is taken only until the
    // first DAO exists.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDao_Impl(this);
        }
        return _logDao;
      }
    }
  }
}
