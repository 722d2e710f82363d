/*
 * Collects static helpers for display text: masking part of a string with asterisks, formatting
 * second-based timestamps and two-decimal amounts, turning a date string into a relative phrase,
 * colouring a range of text, and a guard against double taps. The relative-time helper uses
 * startOfDay to count calendar days. The click guard keeps its last tap time in a static field
 * shared by every caller.
 */
package com.hb.sjz.mylibrary.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringMyUtils {
    //两次点击的最小间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 将[begin, end)之间的字符替换为*，位置不合法时原样返回
     */
    public static String getStarString(String content, int begin, int end) {
        // Any invalid range returns the input unchanged, including null, a begin at or past the
        // end of the text, and an empty range where begin equals end.
        if (content == null || begin < 0 || begin >= content.length() || end < 0 || end > content.length() || begin >= end) {
            return content;
        }
        // Example: "13812345678" with begin 3 and end 7 keeps "138", adds four stars and then
        // "5678", giving "138****5678".
        StringBuilder builder = new StringBuilder(content.substring(0, begin));
        for (int i = begin; i < end; i++) {
            builder.append('*');
        }
        builder.append(content.substring(end));
        return builder.toString();
    }

    /**
     * 秒级时间戳转为指定格式的时间
     */
    public static String stampToDateTime(int stamp, String pattern) {
        // Multiplying by 1000L makes the product a long; in int arithmetic any stamp above about
        // 2.1 million seconds would overflow. Formatting uses the device's default time zone.
        return new SimpleDateFormat(pattern).format(new Date(stamp * 1000L));
    }

    /**
     * 保留两位小数
     */
    public static String dotTwo(String number) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Going through BigDecimal keeps the decimal digits exact, so "2.345" rounds half-up to
        // "2.35". A non-numeric string throws NumberFormatException.
        return format.format(new BigDecimal(number));
    }

    /**
     * 以友好的方式显示时间（刚刚、几分钟前、几小时前、昨天、前天、几天前）
     *
     * @param sdate yyyy-MM-dd HH:mm:ss
     */
    public static String friendly_time(String sdate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time;
        try {
            time = format.parse(sdate);
        } catch (ParseException e) {
            return sdate;
        }
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - time.getTime();
        long minutes = diff / 60000;
        // A negative diff means a time in the future, which is shown as its plain date.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(time);
        }
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(time);
        // Compares local midnights and rounds, so a 23- or 25-hour day across a daylight-saving
        // change still counts as one day. Example: 23:30 yesterday seen at 00:30 is 60 minutes
        // old, so it fails the minute test; days is 1, giving "昨天" rather than an hour count.
        long days = Math.round((startOfDay(now) - startOfDay(then)) / (24 * 60 * 60 * 1000.0));
        if (days == 0) {
            // Reached only for the same calendar day with at least 60 minutes passed, so the hour
            // count runs from 1 to 23.
            return (minutes / 60) + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 10) {
            // Three to ten days give "N天前"; anything older falls through to the plain date.
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    private static long startOfDay(Calendar calendar) {
        // Works on a clone so the caller's calendar, such as now, is not moved to midnight.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * 文字着色：从start开始，到末尾前end个字符为止
     */
    public static CharSequence setUpText(String text, String color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers [start, length - end). For "合计:12元", start 3 and end 1 colour "12".
        // start must not exceed length - end, and color must be a string that Color.parseColor
        // accepts.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, text.length() - end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 文字着色：从start开始到末尾
     */
    public static CharSequence setUpText(String text, String color, int start) {
        return setUpText(text, color, start, 0);
    }

    /**
     * 防止重复点击：距上次点击不足1秒返回true
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example, after a quiet period, with taps at 0, 500 and 1200 ms: false, then true, then
        // true again. Each call resets lastClickTime, whether the tap is blocked or not.
        if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
