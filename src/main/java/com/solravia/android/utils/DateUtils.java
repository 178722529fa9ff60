/*
 * Formats a second count as a zero-padded clock string, adding an hour field only from 3600
 * seconds up; minutes and seconds are the remainders after whole hours and whole minutes.
 */
package com.solravia.android.utils;

import java.util.Locale;

/**
 * 日期时间工具类
 */
public final class DateUtils {

    /**
     * 秒数转为时长文字：不足一小时为"mm:ss"，否则为"HH:mm:ss"，如125 -> "02:05"，3725 -> "01:02:05"
     */
    public static String time(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return hour > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
