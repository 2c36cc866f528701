/*
 * Codes run from 1 to 3, one above each constant's ordinal; msg holds the Chinese label shown for
 * the share target.
 */
package com.dramelor.boxing.common.e;

/**
 * The places content is shared to; the code is the share "type" reported to the server.
 */
public enum E_Platform {
    WEIXIN(1, "微信好友"),
    WEIXIN_CIRCLE(2, "微信朋友圈"),
    SINA(3, "新浪微博");

    private final int code;
    private final String msg;

    E_Platform(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
