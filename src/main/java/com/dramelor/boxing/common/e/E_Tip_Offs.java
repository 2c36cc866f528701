/*
 * Each code is one above its constant's ordinal, from PORN at 1 to OTHER at 6, and msg holds the
 * Chinese label; no constant has code 0.
 */
package com.dramelor.boxing.common.e;

/**
 * Reasons a video can be reported for, in the order the report screen lists them. Codes start
 * at 1; 0 means no reason was chosen.
 */
public enum E_Tip_Offs {
    PORN(1, "色情低俗"),
    POLITICS(2, "政治敏感"),
    ILLEGAL(3, "违法犯罪"),
    ADVERTISING(4, "垃圾广告"),
    INFRINGEMENT(5, "侵犯权益"),
    OTHER(6, "其他");

    private final int code;
    private final String msg;

    E_Tip_Offs(int code, String msg) {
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
