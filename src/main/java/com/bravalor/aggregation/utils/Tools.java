/*
 * Static helpers that validate mainland mobile numbers and ID card numbers, and read this app's
 * version name and code through the application context. ID validation checks the format by regex,
 * the embedded birth date through isDate and, for 18-digit numbers, the weighted check character.
 */
package com.bravalor.aggregation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bravalor.aggregation.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 通用工具：手机号/身份证校验、版本信息
 */
public class Tools {
    //18位身份证前17位的加权因子
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    //校验码，下标为加权和对11取余
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号：18位（含出生日期与校验码校验）或15位旧号码
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Seventeen digits without a leading 0, then a digit or X/x; characters 6 to 13 hold the
        // birth date as yyyyMMdd.
        if (idCard.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            if (!isDate(idCard.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
            // X; a lowercase x is also accepted.
            return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
        }
        if (idCard.matches("^[1-9]\\d{14}$")) {
            // Fifteen-digit numbers hold a two-digit year at positions 6 to 11, so 19 is put in
            // front before the date check.
            return isDate("19" + idCard.substring(6, 12));
        }
        return false;
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        try {
            // The date must not lie in the future, and the year must be at least 1900.
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis()
                    && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 本应用的版本名
     */
    public static String getASVersionName() {
        PackageInfo info = getPackageInfo();
        // Returns an empty string when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    /**
     * 本应用的版本号
     */
    public static int getASVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.applicationContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
