/*
 * Builds date and time strings from the device clock in its default time zone. Each method reads
 * the current time on its own and shares no state with the others. Some give today's date with a
 * zero-padded month and day, one gives the current hour and minute, and two give the date a given
 * number of days back.
 */
package com.misanix.dpush.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class SystemTimeUtils {

   /*
   * 获取当前“年月日”
   * */

    public static String DataAndTime() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int Month = cal.get(Calendar.MONTH) + 1;
        int Day = cal.get(Calendar.DAY_OF_MONTH);

        // Single-digit values get a leading zero, so month 7 becomes "07" and month 12 stays "12".
        String Months = Month <= 9 ? "0" + Month : Month + "";
        String Days = Day <= 9 ? "0" + Day : Day + "";

        return cal.get(Calendar.YEAR) + "-" + Months + "-" + Days;
    }

    /*
    * 获取当前年、月、日（月、日补零）
    * */
    public static String[] getMR() {
        Calendar cal = Calendar.getInstance();
        int Month = cal.get(Calendar.MONTH) + 1;
        int Day = cal.get(Calendar.DAY_OF_MONTH);

        String Months = Month <= 9 ? "0" + Month : Month + "";
        String Days = Day <= 9 ? "0" + Day : Day + "";

        // Holds the year, the padded month and the padded day in that order, as in {year, "07",
        // "05"}.
        return new String[]{cal.get(Calendar.YEAR) + "", Months, Days};
    }

    /**
     * 获取几天前时间
     */
    public static String getStatetime(int n) {
        String mondaynew = null;
        try {
            // The pattern puts Chinese year, month and day characters after the numbers.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
//获取当前时间
            Calendar c = Calendar.getInstance();
            // Subtracting n days rolls the month and year as needed. n = 0 gives today, and a
            // negative n gives a later date.
            c.add(Calendar.DAY_OF_MONTH, -n);
            Date monday = c.getTime();
            mondaynew = formatter.format(monday);
        } catch (Exception e) {
            // If formatting throws, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return mondaynew;
    }

    /*
    *
    * 获取当前时分
    * */

    public static String GetCurTime() {
        // HH is the 24-hour clock, so a quarter past two in the afternoon gives "14:15".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 获取几天前时间
     */
    public static String getTime(int n) {
        String mondaynew = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
//获取当前时间
            Calendar c = Calendar.getInstance();
            // This works like getStatetime, but the output is dash-separated, so n = 1 gives
            // yesterday as yyyy-MM-dd.
            c.add(Calendar.DAY_OF_MONTH, -n);
            Date monday = c.getTime();
            mondaynew = formatter.format(monday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mondaynew;
    }
}
