/*
 * Adds to StringUtils a trimmer for decimal text that cuts trailing zeros and then a bare point.
 */
package com.dramelor.boxing.common.utils;

import android.text.TextUtils;

import com.dramelor.boxing.common.utility.StringUtils;

/**
 * String helpers of the guess and wallet screens: those of StringUtils (URLs under a given host,
 * parsing that falls back to 0), and weights without a useless ".00".
 */
public class TtsdStringUtils extends StringUtils {

    /**
     * Drops zero decimals: "65.00" -> "65", "65.50" -> "65.5"; other text is kept.
     */
    public static String delPoint00(String number) {
        // The point check keeps whole numbers intact; without it, 100 would lose its zeros and
        // become 1.
        if (TextUtils.isEmpty(number) || !number.contains(".")) {
            return number;
        }
        String result = number;
        while (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        // Removes the point left when all decimals were zeros, as in 65. from 65.00.
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
