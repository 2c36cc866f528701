/*
 * Splits the raw string on ";" and takes the text inside each known key's braces. Empty input, and
 * parts with unknown keys, leave the fields null.
 */
package com.dramelor.boxing.mine.pay;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split
 * into its three parts. resultStatus 9000 means paid, 8000 still being confirmed, 4000 failed,
 * 6001 cancelled by the user.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] parts = rawResult.split(";");
        for (String part : parts) {
            // resultStatus must be tested before result, because a "resultStatus" part also starts
            // with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * The text between the braces of key={...}.
     */
    private static String valueOf(String content, String key) {
        // Example: for "memo={ok}" the prefix "memo={" is found at 0, so start becomes 6. The last
        // "}" is at 8, which gives "ok". Without a closing brace, the rest of the part is
        // returned.
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = content.lastIndexOf("}");
        return end < start ? content.substring(start) : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
