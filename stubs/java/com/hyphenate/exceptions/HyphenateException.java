/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's HyphenateException (not served by any registry):
 * thrown by the blocking calls of the in-process chat store, with an EMError code.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
