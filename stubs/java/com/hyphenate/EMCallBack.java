/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (not served by any registry): the
 * answer of an operation of the in-process chat store that returns no value.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
