/*
 * Callback reporting bytes written out of the content length, plus a completion flag.
 */
package com.dramelor.boxing.common.network.requestbody;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
