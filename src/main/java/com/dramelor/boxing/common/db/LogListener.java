/*
 * Callback that receives the whole list of log entries once a background load finishes.
 */
package com.dramelor.boxing.common.db;

import java.util.List;

public interface LogListener {
    void onLoaded(List<LogEntity> list);
}
