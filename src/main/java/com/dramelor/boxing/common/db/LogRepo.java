/*
 * Gives app code non-blocking access to the network log by running each LogDao call in its own
 * AsyncTask, which keeps database work off the calling thread. getAll hands its result to a
 * LogListener, while insert and deleteAll report nothing back. The DAO comes from the shared
 * LogDatabase instance.
 */
package com.dramelor.boxing.common.db;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

public class LogRepo {

    private LogDao logDao;

    public LogRepo(Application application) {

        LogDatabase db = LogDatabase.getInstance(application);
        logDao = db.logDao();
    }

    public void insert(LogEntity logEntity) {

        new InsertTask(logDao).execute(logEntity);
    }


    public void getAll(LogListener listener) {

        new GetAllTask(logDao, listener).execute();
    }


    public void deleteAll() {

        new DeleteTask(logDao).execute();
    }

    /**
     * The task classes are static and hold only the DAO (and the listener), so a running task
     * keeps no reference to the LogRepo.
     */
    private static class DeleteTask extends android.os.AsyncTask<Void, Void, Void> {

        private LogDao logDao;

        public DeleteTask(LogDao logDao) {

            this.logDao = logDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            logDao.deleteAll();

            return null;
        }
    }

    private static class GetAllTask extends android.os.AsyncTask<Void, Void, List<LogEntity>> {

        private LogDao logDao;

        private LogListener listener;

        public GetAllTask(LogDao logDao, LogListener listener) {

            this.logDao = logDao;
            this.listener = listener;
        }

        @Override
        protected List<LogEntity> doInBackground(Void... param) {

            return logDao.getAll();
        }

        @Override
        protected void onPostExecute(List<LogEntity> logEntities) {

            // onPostExecute runs on the main thread, so the listener may update UI there. It
            // receives an empty list, never null, when the table has no rows.
            listener.onLoaded(logEntities);
        }
    }

    private static class InsertTask extends android.os.AsyncTask<LogEntity, Void, Void> {

        private LogDao logDao;

        public InsertTask(LogDao logDao) {

            this.logDao = logDao;
        }

        @Override
        protected Void doInBackground(LogEntity... logEntities) {

            // Only the first argument is stored. Calling execute with no entity throws
            // ArrayIndexOutOfBoundsException, and any extra entities are ignored.
            logDao.insert(logEntities[0]);
            return null;
        }
    }
}
