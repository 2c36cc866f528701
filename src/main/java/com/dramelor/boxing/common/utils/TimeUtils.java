/*
 * Formats and parses times with SimpleDateFormat in Locale.CHINA and the device's default time
 * zone, making a new formatter per call so none is shared between threads. getStringTimeByString
 * tries its input as milliseconds, then as a full date-time, then as a day; it formats whichever
 * parses first, and time 0 when none does. getAge compares the year, month and day of two
 * calendars.
 */
package com.dramelor.boxing.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the server (milliseconds since 1970) as text, text dates back to milliseconds, and
 * ages from birthdays.
 */
public class TimeUtils {

    /**
     * A time in milliseconds in the given pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String getDataByLong(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getStringTimeByLong(long millis, String pattern) {
        return getDataByLong(millis, pattern);
    }

    /**
     * A time given as text in the given pattern. The text is milliseconds (as the server and the
     * stored birthday hold them; empty counts as 0) or a date "yyyy-MM-dd[ HH:mm:ss]".
     */
    public static String getStringTimeByString(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return getDataByLong(0, pattern);
        }
        String value = time.trim();
        try {
            return getDataByLong(Long.parseLong(value), pattern);
        } catch (NumberFormatException e) {
            try {
                // A day without a time fails this pattern and falls through to
                // getTimeStampByString.
                return getDataByLong(getDateByString(value), pattern);
            } catch (ParseException e1) {
                try {
                    return getDataByLong(getTimeStampByString(value), pattern);
                } catch (ParseException e2) {
                    // Text that no parser accepts formats as time 0, the same as empty input.
                    return getDataByLong(0, pattern);
                }
            }
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds.
     */
    public static long getDateByString(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }

    /**
     * A day "yyyy-MM-dd" (months and days may have one digit) to milliseconds at its midnight.
     */
    public static long getTimeStampByString(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
    }

    /**
     * Full years from the birthday, given as text in the pattern, to today.
     */
    public static int getAge(String birthday, String pattern) throws ParseException {
        // Throws ParseException when the text does not fit the pattern; the default parser is
        // lenient, so out-of-range fields roll over.
        return getAge(new SimpleDateFormat(pattern, Locale.CHINA).parse(birthday));
    }

    /**
     * Full years from the birthday to today; 0 for a birthday in the future.
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        if (born.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one when this year's birthday is still ahead. Born on day 20 of a month and
        // checked on day 19 of that month 24 years later, this gives 24 - 1 = 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
