/*
 * Codes run 0 to 2 in declaration order, so each code equals its constant's ordinal; msg holds the
 * Chinese label for the way the user signs in.
 */
package com.dramelor.boxing.common.e;

/**
 * How an account signs in; the code is the "source" the login request and the stored login carry.
 */
public enum E_Login_Source {
    PHONE(0, "手机号"),
    WEIXIN(1, "微信"),
    SINA(2, "新浪微博");

    private final int code;
    private final String msg;

    E_Login_Source(int code, String msg) {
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
