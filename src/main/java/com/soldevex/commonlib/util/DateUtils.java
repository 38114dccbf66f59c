/*
 * Converts dates between pattern strings, epoch milliseconds and single Calendar fields, building
 * a new SimpleDateFormat on every call so no formatter is shared between threads. Patterns and
 * parsing use the default locale and time zone. Null or empty input, and any parse failure, fall
 * back to a default after the stack trace is printed: an empty string for conversion, zero for
 * millis and fields.
 */
package com.soldevex.commonlib.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String convertDate(String date, String targetFormat, String oldFormat) {
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            Date tempDate;
            try {
                tempDate = new SimpleDateFormat(oldFormat)
                        .parse(date);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
                // On a parse failure the empty string is returned before any formatting is tried.
                return result;
            }
            result = new SimpleDateFormat(targetFormat).format(tempDate);
        }
        return result;
    }

    public static String formatTime(long millis, String format) {
        return new SimpleDateFormat(format).format(millis);
    }

    /**
     * 根据format把日期转成毫秒
     *
     * @param format
     * @return
     */
    public static long parseToMillis(String date, String format) {
        long millis = 0L;
        if (!TextUtils.isEmpty(date)) {
            try {
                // A string that matches the pattern is read as local time in the default zone. A
                // result of 0 can mean failure or the epoch itself.
                millis = new SimpleDateFormat(format).parse(date).getTime();
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return millis;
    }

    /**
     * 获取日期中的某个字段信息
     *
     * @param format
     * @param field
     * @return
     */
    public static int getDateField(String date, String format, int field) {
        int res = 0;
        if (!TextUtils.isEmpty(date)) {
            try {
                Date dateDate = new SimpleDateFormat(format).parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateDate);
                // field is a Calendar constant such as Calendar.MONTH, which counts from zero. The
                // first month therefore yields 0, the same value as the failure default.
                res = calendar.get(field);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return res;
    }
}
