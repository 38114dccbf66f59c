/*
 * Keeps one static last-click time shared by every caller, updated on each check, so the whole app
 * shares a single one-second rapid-click window.
 */
package com.soldevex.commonlib.util;

/**
 * 点击过滤器
 */
public class ClickFilter {

    // 最后一次点击的时间
    private static long lastClickTime;

    // 重置过滤
    public static void reset() {
        lastClickTime = 0;
    }

    /**
     * 是否连点
     *
     * @return true-是，false-否
     */
    public synchronized static boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        // Gaps of up to 1000 ms count as rapid: clicks at 5000 and 5900 ms differ by 900, so the
        // second is rapid. The time is stored even for a rapid click, so steady tapping stays
        // filtered.
        boolean isFastClick = (currentClickTime - lastClickTime) <= 1000;
        lastClickTime = currentClickTime;
        return isFastClick;
    }
}
