/*
 * Callback that FindNewInnerFragment invokes when each page request ends, passing its success
 * flag.
 */
package com.dramelor.boxing.find.listener;

public interface LoadListener {
    void loadFinish(boolean next);
}
