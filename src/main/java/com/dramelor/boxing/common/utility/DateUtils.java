/*
 * Turns a server timestamp into a relative Chinese label for post and comment lists. timeLogic
 * measures the gap to now and picks a unit. parse accepts the two server formats and yields null
 * for anything else, and timeLogic takes that null as the sign to show the raw text.
 */
package com.dramelor.boxing.common.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of posts and comments as people read them: "刚刚", "5分钟前", "3小时前", "2天前", then the
 * date.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time as a relative text. The time is the server's ISO form
     * ("2017-06-19T16:10:52.224377Z", with or without fraction and zone) or
     * "yyyy-MM-dd HH:mm:ss"; text that is neither is returned unchanged.
     */
    public static String timeLogic(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A time in the future gives a negative gap and so shows as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division floors: 119 seconds is 1分钟前, and 59 minutes 59 seconds is 59分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        // From seven days on the date itself is shown; the year is dropped only when it equals the
        // current year.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String value = time.trim();
        if (value.contains("T")) {
            // The trailing "Z" is cut off here, and the formatter is set to UTC below, because the
            // pattern has no zone field to read it.
            boolean utc = value.endsWith("Z");
            String zone = "";
            if (utc) {
                value = value.substring(0, value.length() - 1);
            } else {
                // The zone sign is the last '+' or '-' and counts only after the T, so the date's
                // own dashes are never taken for it. "…52+08:00" becomes "…52" with zone "+0800";
                // the colon is removed so the Z pattern accepts it.
                int sign = Math.max(value.lastIndexOf('+'), value.lastIndexOf('-'));
                if (sign > value.indexOf('T')) {
                    zone = value.substring(sign).replace(":", "");
                    value = value.substring(0, sign);
                }
            }
            // The fraction is cut after the zone is split off, so "16:10:52.224377" loses
            // ".224377" and digits beyond milliseconds never reach the formatter.
            int dot = value.indexOf('.');
            if (dot > 0) {
                value = value.substring(0, dot);
            }
            try {
                if (zone.length() > 0) {
                    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(value + zone);
                }
                // Without a zone suffix or "Z", the time is read in the device's default zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                if (utc) {
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                return format.parse(value);
            } catch (ParseException e) {
                return null;
            }
        }
        try {
            // Texts without T are also read in the device's default zone; any other shape fails to
            // parse and gives null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
