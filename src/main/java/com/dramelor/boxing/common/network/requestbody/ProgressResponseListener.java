/*
 * Callback reporting bytes read out of the content length, plus a completion flag.
 */
package com.dramelor.boxing.common.network.requestbody;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
