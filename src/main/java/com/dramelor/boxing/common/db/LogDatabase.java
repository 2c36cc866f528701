/*
 * Declares the Room database that holds the LogEntity table at schema version 1, and hands out one
 * shared instance built lazily under the file name log_db.
 */
package com.dramelor.boxing.common.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {LogEntity.class}, version = 1, exportSchema = false)
public abstract class LogDatabase extends RoomDatabase {

    private static volatile LogDatabase mInstance;

    public abstract LogDao logDao();

    public static LogDatabase getInstance(Context context) {

        // Double-checked locking: the volatile field and the second null check inside the lock
        // mean concurrent first callers build only one instance. Later calls ignore their context.
        if (mInstance == null) {

            synchronized (LogDatabase.class) {

                if (mInstance == null) {

                    mInstance = Room.databaseBuilder(context, LogDatabase.class, "log_db").build();
                }
            }
        }

        return mInstance;
    }
}
