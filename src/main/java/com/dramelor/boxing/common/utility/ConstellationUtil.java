/*
 * Reads month and day from a birthday text and passes them to DataString.getConstellation. The
 * year is split off but never read or checked.
 */
package com.dramelor.boxing.common.utility;

import com.dramelor.boxing.common.utils.DataString;

/**
 * The star sign of a birthday.
 */
public class ConstellationUtil {

    /**
     * The star sign of a birthday "yyyy-M-d" (zero padding optional, a time after the day is
     * ignored); null when the text is no such date.
     */
    public static String calculateConstellation(String birthday) {
        if (birthday == null) {
            return null;
        }
        // Dash, slash, space and T all separate parts. A text like "yyyy/3/21", or one with dashes
        // and a time after T, gives month 3 and day 21.
        String[] parts = birthday.trim().split("[-/ T]");
        if (parts.length < 3) {
            return null;
        }
        try {
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            // Only the ranges are checked, not the month's length, so day 30 of month 2 still
            // reaches getConstellation.
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            return DataString.getConstellation(month, day);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
