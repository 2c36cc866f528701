/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMValueCallBack (not served by any registry): the
 * answer of an operation of the in-process chat store that returns a value.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
