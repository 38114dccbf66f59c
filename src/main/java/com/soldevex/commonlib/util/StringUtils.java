package com.soldevex.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.soldevex.commonlib.base.BaseApplication;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String helpers: input checks, the install id, request signing, password digests and number
 * formatting for display.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String PREFS = "commonlib";
    private static final String KEY_UUID = "uuid";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * True when the text has at least one character that is not white space.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * One id per install: made on first use and kept in SharedPreferences, so every later call
     * (login, register) gives the same value.
     */
    public static synchronized String getUuid() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * A fresh random string of 32 letters and digits for each signed request.
     */
    public static String createNonceStr() {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateNonceStr() {
        return createNonceStr();
    }

    /**
     * Signature of the sorted, '&'-joined "key=value" text: the MD5 of params + "&key=" + secret,
     * as 32 upper-case hex digits.
     */
    public static String sign(String params, String secret) {
        return md5Encoding(params + "&key=" + secret).toUpperCase(Locale.US);
    }

    public static String signWithKey(String params, String secret) {
        return sign(params, secret);
    }

    /**
     * The form a password is sent in everywhere (login, register, reset, change): the MD5 of its
     * UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5Encoding(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodePassword(String password) {
        return md5Encoding(password);
    }

    public static String encryptPassword(String password) {
        return md5Encoding(password);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    /**
     * Formats a number given as text with a String.format pattern such as "%.1f". Empty text
     * gives the pattern applied to 0; text that is not a number is returned unchanged.
     */
    public static String format(String number, String pattern) {
        if (TextUtils.isEmpty(number)) {
            return formatFloat(0f, pattern);
        }
        try {
            return formatFloat(Float.parseFloat(number.trim()), pattern);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatNumber(String number, String pattern) {
        return format(number, pattern);
    }

    public static String formatFloat(float number, String pattern) {
        return String.format(Locale.US, pattern, number);
    }

    public static String formatScore(float score, String pattern) {
        return formatFloat(score, pattern);
    }

    /**
     * A score as text without needless zeros: "2.0" gives "2", "2.50" gives "2.5". Empty text gives
     * "0"; text that is not a number is returned unchanged.
     */
    public static String formatScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(score.trim()).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return score;
        }
    }

    /**
     * The text with every occurrence of key shown in the given colour.
     */
    public static SpannableStringBuilder highlight(String text, String key, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(nullToEmpty(text));
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return ssb;
        }
        int start = text.indexOf(key);
        while (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, start + key.length());
        }
        return ssb;
    }
}
