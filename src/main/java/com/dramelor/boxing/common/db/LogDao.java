/*
 * Room builds the queries from the annotations: insert adds one row, deleteAll empties the table,
 * and getAll returns every row with the newest createAt first.
 */
package com.dramelor.boxing.common.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Access to the network_log table; LogDao_Impl is its generated implementation. Every call blocks,
 * so LogRepo runs them off the main thread.
 */
@Dao
public interface LogDao {

    @Insert
    void insert(LogEntity logEntity);

    @Query("DELETE FROM network_log")
    void deleteAll();

    @Query("SELECT * from network_log ORDER BY createAt DESC")
    List<LogEntity> getAll();
}
