/*
 * Static input checks. getFilters turns a regex into an EditText filter that judges each edit by
 * the text it would produce. isIdCard checks the form of an ID number, a strict birth date and,
 * for 18 characters, a weighted check character.
 */
package com.dramelor.boxing.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks by regular expression.
 */
public class REGX {

    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An input filter that takes an edit only when the whole text afterwards still matches
     * regex (or is empty), so the regex describes every allowed partial input.
     */
    public static InputFilter[] getFilters(String regex) {
        final Pattern pattern = Pattern.compile(regex);
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would be after the edit: the kept head, the inserted
                // part and the kept tail.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit and "" rejects it; empty text always passes so
                // the field can be cleared. With ^\d{0,3}$, typing a fourth digit is refused.
                if (result.length() == 0 || pattern.matcher(result).matches()) {
                    return null;
                }
                return "";
            }
        }};
    }

    /**
     * The form of a mainland resident ID number: 15 digits, or 17 digits and a check character
     * that matches them, with a real birth date.
     */
    public static boolean isIdCard(String id) {
        if (id == null) {
            return false;
        }
        String value = id.trim();
        if (ID_15.matcher(value).matches()) {
            // A 15-digit number carries a six-digit birth date without the century, so 19 is
            // prefixed before the date check.
            return isDate("19" + value.substring(6, 12));
        }
        if (!ID_18.matcher(value).matches() || !isDate(value.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (value.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and the products are summed; the
        // remainder mod 11 picks the required last character. For example, a sum of 189 leaves 2
        // and needs ID_CHECK[2]; a lower-case x counts as X.
        return Character.toUpperCase(value.charAt(17)) == ID_CHECK[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient, so day 30 of month 2 fails instead of rolling over.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
