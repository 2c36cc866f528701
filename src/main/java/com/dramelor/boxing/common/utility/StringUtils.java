/*
 * Static string helpers that lean on each other. The URL helpers all end in concatUrl, and the
 * thumbnail URLs add a processing parameter to fullApiUrl. Every parser falls back on
 * stringToDouble, whose 0 for bad input is what the count and money formatters then show. No
 * method keeps state; the patterns are compiled once and shared.
 */
package com.dramelor.boxing.common.utility;

import android.text.TextUtils;

import com.dramelor.boxing.AppDef;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers of both generations of screens: server URLs, thumbnails, number and money
 * formatting (amounts arrive in fen, 1 yuan = 100 fen), counts in units of ten thousand (万),
 * parsing that falls back to 0, and input validation.
 */
public class StringUtils {

    /**
     * A 1 followed by ten digits, eleven in all; isValidPhoneNum removes spaces before matching.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern PIC_CODE = Pattern.compile("^[A-Za-z0-9]{4,6}$");
    /**
     * \S excludes spaces, tabs and line breaks. Any other character, whether a letter, digit,
     * symbol or Chinese character, counts toward the 6 to 16.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * Image processing parameters of the media storage: a small and a large thumbnail of an
     * image, and the first frame of a video as a JPEG.
     */
    private static final String IMAGE_THUMB = "imageMogr2/thumbnail/300x";
    private static final String IMAGE_BIG_THUMB = "imageMogr2/thumbnail/1080x";
    private static final String VIDEO_THUMB = "ci-process=snapshot&time=1&format=jpg";

    // ---------------------------------------------------------------- URLs

    /**
     * Joins a base address and a path with exactly one "/" between them.
     */
    public static String concatUrl(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path == null ? "" : path;
        }
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        // "a/" with "/b" gives "a/b"; "a/" with "b", or "a" with "/b", are joined as they are; "a"
        // with "b" gains the slash.
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        } else if (baseSlash || pathSlash) {
            return base + path;
        }
        return base + "/" + path;
    }

    /**
     * A full URL for a path the server returned: absolute URLs are kept, paths are put under the
     * API server address; null or empty gives "".
     */
    public static String fullApiUrl(String path) {
        return fullApiUrl(AppDef.getAPIServerAddress(), path);
    }

    /**
     * As fullApiUrl(path), under the given host.
     */
    public static String fullApiUrl(String host, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Absolute URLs are returned before the host is used, so a URL on another server is never
        // rewritten.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return concatUrl(host, path);
    }

    /**
     * Resource paths (images, videos, avatars) are served like API paths.
     */
    public static String getResourcePath(String path) {
        return fullApiUrl(path);
    }

    /**
     * Appends key=value as a query parameter; a null value adds nothing. The value is appended as
     * given: the network handlers URL-encode it before calling this.
     */
    public static String addParamToUrl(String url, String key, String value) {
        // A null url, empty key or null value returns url unchanged, so optional parameters need
        // no null check by the caller.
        if (url == null || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        String param = key + "=" + value;
        if (url.contains("?")) {
            // "a?x=1" becomes "a?x=1&k=v"; "a?" and "a?x=1&" take the parameter directly; "a"
            // becomes "a?k=v".
            return url.endsWith("?") || url.endsWith("&") ? url + param : url + "&" + param;
        }
        return url + "?" + param;
    }

    private static String processedUrl(String path, String process) {
        String url = fullApiUrl(path);
        // An empty path stays "", so a bare processing parameter is never produced.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The processing parameter goes into the query; a URL that already has one gets it after
        // "&".
        return url + (url.contains("?") ? "&" : "?") + process;
    }

    /**
     * Small thumbnail of an image, for lists and avatars.
     */
    public static String imageThumbUrl(String path) {
        return processedUrl(path, IMAGE_THUMB);
    }

    /**
     * Screen-sized version of an image, for the large image view.
     */
    public static String imageBigThumbUrl(String path) {
        return processedUrl(path, IMAGE_BIG_THUMB);
    }

    /**
     * Cover image of a video, taken from its first second.
     */
    public static String videoThumbUrl(String path) {
        return processedUrl(path, VIDEO_THUMB);
    }

    // ---------------------------------------------------------------- text

    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty, which other methods here use, text of only whitespace counts
        // as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The values' texts one after another; null values are skipped.
     */
    public static String concat(Object... values) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    builder.append(value);
                }
            }
        }
        return builder.toString();
    }

    /**
     * The items' texts separated by separator; a null collection gives "".
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            Iterator<?> iterator = items.iterator();
            while (iterator.hasNext()) {
                // StringBuilder.append writes a null item as "null"; only a null collection is
                // skipped.
                builder.append(iterator.next());
                if (iterator.hasNext()) {
                    builder.append(separator);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Weight class text: "60-70kg", or "90kg以上" when the upper bound is below 1 (open).
     */
    public static String getWeightScope(int minWeight, int maxWeight) {
        // Any upper bound of 0 or less means the class has no upper limit.
        if (maxWeight < 1) {
            return minWeight + "kg以上";
        }
        return minWeight + "-" + maxWeight + "kg";
    }

    // ---------------------------------------------------------------- dates

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * The current day as "yyyyMMdd", comparable as text.
     */
    public static String getDataForMateDay() {
        // Fixed-width digits from year to day, so comparing the texts orders them as dates.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // ---------------------------------------------------------------- parsing

    /**
     * The string as an int; null, empty or not a number gives 0. Decimals are cut ("12.8" -> 12).
     */
    public static int valueOfInt(String str) {
        // Going through double lets "12.8" and "1,234" parse. The cast then cuts toward zero, so
        // "-3.9" gives -3, and it clamps values beyond the int range to Integer.MAX_VALUE or
        // MIN_VALUE.
        return (int) stringToDouble(str);
    }

    public static int stringToInt(String str) {
        return valueOfInt(str);
    }

    /**
     * The string as a long; null, empty or not a number gives 0.
     */
    public static long stringToLong(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // parseLong comes first so that large ids keep every digit, which a double cannot hold
            // beyond 2^53. Only text it rejects, such as "12.5" or "1,234", goes through the
            // double.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return (long) stringToDouble(str);
        }
    }

    /**
     * The string as a double; null, empty or not a number gives 0.
     */
    public static double stringToDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Commas are removed as thousands separators, so "1,234.5" gives 1234.5.
            return Double.parseDouble(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- counts

    private static String wan(long count, String unit) {
        // Below ten thousand, negative counts included, the number is shown as it is.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // One decimal, cut rather than rounded: 12345 gives 1.2 and 19999 gives 1.9.
        BigDecimal value = new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        // stripTrailingZeros drops ".0", so 20000 gives "2万". toPlainString matters for 100000:
        // stripping leaves 1E+1, which prints as "10万".
        return value.stripTrailingZeros().toPlainString() + unit;
    }

    /**
     * A count shown in 万 from ten thousand on ("12345" -> "1.2万"); text that is not a number is
     * returned unchanged.
     */
    public static String getCountByWan(String count) {
        if (isEmpty(count)) {
            return count;
        }
        try {
            // Decimals are cut before formatting, so "12345.9" counts as 12345.
            return wan((long) Double.parseDouble(count.trim()), "万");
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * As getCountByWan, but a missing or unreadable count shows as "0".
     */
    public static String getCountByWanSpecial(String count) {
        // stringToLong gives 0 for null or bad text, which shows as "0".
        return wan(stringToLong(count), "万");
    }

    public static String getCountByWanSpecial(int count) {
        return wan(count, "万");
    }

    /**
     * A count with the given unit for ten thousand (12000, "W" -> "1.2W").
     */
    public static String intForStrWan(int count, String unit) {
        return wan(count, unit);
    }

    // ---------------------------------------------------------------- money

    private static BigDecimal fenToYuan(String fen) {
        // Decimals in the fen text are cut by stringToLong. Dividing a whole number by 100 at
        // scale 2 is exact, so HALF_UP never has anything to round. Bad text gives "0.00", and
        // "-150" gives "-1.50".
        return new BigDecimal(stringToLong(fen)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * Fen to yuan with two decimals ("1234" -> "12.34").
     */
    public static String fen2yuan2point(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    public static String fen2yuan2point(int fen) {
        return fen2yuan2point(String.valueOf(fen));
    }

    /**
     * Fen to yuan with two decimals ("1000" -> "10.00").
     */
    public static String fenFormatMoney(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /**
     * Fen to yuan with two decimals ("1000" -> "10.00").
     */
    public static String fenIntFormatMoney2Point(int fen) {
        return fen2yuan2point(String.valueOf(fen));
    }

    /**
     * Fen to yuan with two decimals ("1000" -> "10.00", "1050" -> "10.50").
     */
    public static String formatFenMoney2(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /**
     * A yuan amount with two decimals ("12.5" -> "12.50").
     */
    public static String stringFormatMoney2Point(String yuan) {
        // The text goes through stringToDouble, so bad text gives "0.00".
        return new BigDecimal(stringToDouble(yuan)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An amount with thousands separators and two decimals ("12345.6" -> "12,345.60").
     */
    public static String currencyFormat(String amount) {
        // DecimalFormat uses the default locale's separators and rounds HALF_EVEN; bad text gives
        // "0.00".
        return new DecimalFormat("#,##0.00").format(stringToDouble(amount));
    }

    /**
     * An amount with thousands separators and only the decimals it has ("12345" -> "12,345",
     * "12.5" -> "12.5").
     */
    public static String currencyFormatUniform(String amount) {
        // "##" drops zero decimals, so "1234.50" gives "1,234.5".
        return new DecimalFormat("#,##0.##").format(stringToDouble(amount));
    }

    // ---------------------------------------------------------------- validation

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isValidPhoneNum(String phone) {
        // Spaces are removed first, so a number typed in groups still matches; other separators
        // such as "-" do not.
        return phone != null && PHONE.matcher(phone.replace(" ", "")).matches();
    }

    /**
     * 6 to 16 characters without spaces.
     */
    public static boolean isValidPassword(String password) {
        // The password is not trimmed, so a leading or trailing space makes it invalid.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * An SMS code: 4 to 6 digits.
     */
    public static boolean isValidVerifyCode(String code) {
        // Both kinds of code are trimmed first, so spaces around them are accepted.
        return code != null && SMS_CODE.matcher(code.trim()).matches();
    }

    /**
     * A picture captcha: 4 to 6 letters or digits.
     */
    public static boolean isValidPicVerifyCode(String code) {
        return code != null && PIC_CODE.matcher(code.trim()).matches();
    }

    /**
     * Feedback text must not hold emoji or other pictographs.
     */
    public static boolean isValidFeedback(String text) {
        if (text == null) {
            return false;
        }
        // Walks by code point, not by char, so a surrogate pair is checked as one character.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Any character outside the Basic Multilingual Plane, where most emoji lie, fails. So
            // do the symbol and dingbat range 2600–27BF, the variation selectors FE00–FE0F, the
            // zero width joiner 200D, private-use characters, and an unpaired surrogate, which
            // codePointAt returns as itself. Common Chinese text passes, and so does empty text.
            if (Character.isSupplementaryCodePoint(codePoint)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                    || codePoint == 0x200D
                    || Character.getType(codePoint) == Character.PRIVATE_USE
                    || Character.getType(codePoint) == Character.SURROGATE) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * The first web address in the text, or null when it holds none.
     */
    public static String isValidUrlFind(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        // Only the first match is returned, so a web address followed directly by Chinese text
        // ends where the Chinese begins.
        return matcher.find() ? matcher.group() : null;
    }
}
