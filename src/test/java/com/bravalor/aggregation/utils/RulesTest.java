/*
 * Plain JUnit checks, run without Robolectric, of the helpers named in the class comment.
 */
package com.bravalor.aggregation.utils;

import com.hb.sjz.mylibrary.utils.StringMyUtils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks and formats the screens rest on: phone and ID numbers, card masks, money, time. */
public class RulesTest {

    @Test
    public void phoneNumbers() {
        assertTrue(Tools.isMobile("13800138000"));
        // A second digit of 2 fails, and so do ten digits.
        assertFalse(Tools.isMobile("12800138000"));
        assertFalse(Tools.isMobile("1380013800"));
        assertFalse(Tools.isMobile(""));
    }

    @Test
    public void idCardDatesAndOldNumbers() { // the check digit: BankCardActivityTest
        // Birth month 13 makes this 18-digit number invalid; the 15-digit form with date 491231
        // passes, and 14 digits fail.
        assertFalse(Tools.isIDCard("110105194913310025"));
        assertTrue(Tools.isIDCard("110105491231002"));
        assertFalse(Tools.isIDCard("11010519491231"));
    }

    @Test
    public void cardMaskMoneyAndTime() {
        // Positions 0 to 11 become stars, which leaves the last four digits.
        assertEquals("************1234", StringMyUtils.getStarString("6222020000001234", 0, 12));
        // 12.345 rounds up to 12.35, and 8 gains two zero decimals.
        assertEquals("12.35", StringMyUtils.dotTwo("12.345"));
        assertEquals("8.00", StringMyUtils.dotTwo("8"));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // 1596859200 seconds is 04:00 UTC on 2020-08-08, so 12:00 in Shanghai; the default
            // zone is set because the format reads it, and restored in finally.
            assertEquals("2020-08-08 12:00", StringMyUtils.stampToDateTime(1596859200, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
