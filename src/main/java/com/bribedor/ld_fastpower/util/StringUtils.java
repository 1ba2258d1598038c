/*
 * Static, stateless helpers. The pattern checks return false for null. The ID card check adds a
 * strict calendar date and a weighted check digit to its pattern. Date helpers build a new
 * SimpleDateFormat on each call. A duration is shown as rounded months, and text can be copied to
 * the clipboard.
 */
package com.bribedor.ld_fastpower.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String, date and input-check helpers.
 */
public class StringUtils {

    /** Mainland mobile number: 1, then 3-9, then nine digits. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Matches one or more ASCII digits only; the empty string, signs and decimal points fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /** 18-digit resident ID: area, birth date yyyyMMdd, sequence, check digit. */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dX]$");
    /** Plate: province character, issuing-office letter, then 5 (normal) or 6 (new energy) letters/digits. */
    private static final Pattern CAR_NO = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$");
    /**
     * One weight for each of the first 17 characters, in order.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected last character.
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 18-digit ID card number with a valid birth date and check digit (ISO 7064 MOD 11-2).
     */
    public static boolean isIDCard(String str) {
        if (str == null) {
            return false;
        }
        // Upper-casing lets a lower-case x check digit pass the pattern.
        String id = str.toUpperCase(Locale.ROOT);
        if (!ID_CARD.matcher(id).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            // Characters 6 to 13 are the birth date; a date after now fails.
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        // The pattern has already made the first 17 characters digits, so char minus '0' is each
        // digit's value.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a weighted sum of 45 gives 45 % 11 = 1, so the last character must be '0'.
        return ID_CHECK[sum % 11] == id.charAt(17);
    }

    /** Expects the plate in upper case. */
    public static boolean isCarNo(String str) {
        return str != null && CAR_NO.matcher(str).matches();
    }

    public static Date parseStringToDate(String str, String pattern) throws ParseException {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Text
        // that does not start with the pattern throws ParseException.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
    }

    public static String formatDateToString(Date date, String pattern) {
        // A null date gives "" instead of throwing.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getCurrentYear() {
        // Each getCurrent helper reads the clock anew in the default time zone; "HH" runs from 00
        // to 23.
        return formatDateToString(new Date(), "yyyy");
    }

    public static String getCurrentMonth() {
        return formatDateToString(new Date(), "MM");
    }

    public static String getCurrentDay() {
        return formatDateToString(new Date(), "dd");
    }

    public static String getCurrentHour() {
        return formatDateToString(new Date(), "HH");
    }

    public static String getCurrentMinute() {
        return formatDateToString(new Date(), "mm");
    }

    /**
     * A duration as years and months joined by "-", e.g. "3年-2个月", "3年" or "5个月".
     */
    public static String convertYearAndMonth(long millis) {
        // 30.4375 is 365.25 / 12, the mean month. For 400 days, 400 / 30.4375 = 13.14, which
        // rounds to 13 months, or 1 year and 1 month: "1年-1个月".
        double days = millis / (24d * 60 * 60 * 1000);
        long totalMonths = Math.round(days / 30.4375);
        long years = totalMonths / 12;
        long months = totalMonths % 12;
        if (years > 0 && months > 0) {
            return years + "年-" + months + "个月";
        } else if (years > 0) {
            return years + "年";
        }
        // Less than half a mean month, zero included, gives "0个月".
        return months + "个月";
    }

    /**
     * Puts the text on the clipboard; false when that fails.
     */
    public static boolean copy(String text, Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            // "text" is only the clip's label; the content is the given text.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
