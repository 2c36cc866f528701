/**
 * Stand-in for the Tencent COS v4 SDK's COSResult (not served by any registry): a request's outcome, its code
 * (0 for success, else the HTTP status or -1 when no answer came) and message.
 */
package com.tencent.cos.model;

public class COSResult {

    public int code;
    public String msg;
}
