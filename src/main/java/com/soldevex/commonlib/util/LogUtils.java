package com.soldevex.commonlib.util;

import android.util.Log;

/**
 * LOG封装类
 */
public class LogUtils {

    /**
     * Off by default. Only the logDebug methods check this flag; warnings and errors are always
     * logged.
     */
    public static boolean debugEnabled = false; // Log打印开关

    /**
     * Send a DEBUG log message.
     *
     * @param tag
     * @param msg
     */
    public static int logDebug(String tag, String msg) {
        if (debugEnabled) {
            return Log.d(tag, msg);
        } else {
            // Returns 0 when disabled, otherwise the byte count from Log.d.
            return 0;
        }
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param tag
     * @param msg
     * @param tr  An exception to log
     */
    public static int logDebug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            return Log.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int logDebugFormat(String format, Object... args) {
        // String.format runs before the flag is checked, so formatting costs time even when debug
        // is off.
        return logDebug("TK_LOG_D", String.format(format, args));
    }

    public static int logDebug(Throwable tr) {
        return logDebug("TK_LOG_D", tr.getMessage(), tr);
    }



    /**
     * Send a WARN log message.
     *
     * @param tag
     * @param msg
     */
    public static int logWarn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag
     * @param msg
     */
    public static int logError(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int logErrorFormat(String format, Object... args) {
        return logError("TK_LOG_E", String.format(format, args));
    }

    public static int logError(Throwable tr) {
        return Log.e("TK_LOG_E", tr.getMessage(), tr);
    }

}
