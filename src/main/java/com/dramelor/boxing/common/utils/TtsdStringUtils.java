package com.dramelor.boxing.common.utils;

import android.text.TextUtils;

import com.dramelor.boxing.common.utility.StringUtils;

/**
 * String helpers of the guess and wallet screens: URLs under a given host, parsing that falls
 * back to 0, and weights without a useless ".00".
 */
public class TtsdStringUtils {

    /**
     * path under host with one "/" between them; an absolute URL is kept and null gives "".
     */
    public static String fullApiUrl(String host, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return StringUtils.concatUrl(host, path);
    }

    /**
     * The string as an int; null, empty or not a number gives 0.
     */
    public static int valueOfInt(String str) {
        return StringUtils.valueOfInt(str);
    }

    /**
     * The string as a double; null, empty or not a number gives 0.
     */
    public static double stringToDouble(String str) {
        return StringUtils.stringToDouble(str);
    }

    /**
     * Drops zero decimals: "65.00" -> "65", "65.50" -> "65.5"; other text is kept.
     */
    public static String delPoint00(String number) {
        if (TextUtils.isEmpty(number) || !number.contains(".")) {
            return number;
        }
        String result = number;
        while (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
