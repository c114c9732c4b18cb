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
        int Month = cal.get(Calendar.MONTH) + 1;
        int Day = cal.get(Calendar.DAY_OF_MONTH);

        boolean timebolean1 = Month > 0 && Month <= 9;
        String tt1 = "0" + Month;
        String tt2 = Month + "";
        String Months = timebolean1 ? tt1 : tt2;

        boolean boolean2 = Day > 0 && Day <= 9;
        String tt3 = "0" + Day;
        String tt4 = Day + "";
        String Days = boolean2 ? tt3 : tt4;

        String dataString = cal.get(Calendar.YEAR) + "-" + Months + "-" + Days;

        return dataString;
    }

    /*
    * 获取当前年、月、日（月、日补零）
    * */
    public static String[] getMR() {
        Calendar cal = Calendar.getInstance();
        int Month = cal.get(Calendar.MONTH) + 1;
        int Day = cal.get(Calendar.DAY_OF_MONTH);

        boolean timebolean1 = Month > 0 && Month <= 9;
        String tt1 = "0" + Month;
        String tt2 = Month + "";
        String Months = timebolean1 ? tt1 : tt2;

        boolean boolean2 = Day > 0 && Day <= 9;
        String tt3 = "0" + Day;
        String tt4 = Day + "";
        String Days = boolean2 ? tt3 : tt4;

        String[] timeStr = {cal.get(Calendar.YEAR) + "", Months, Days};

        return timeStr;
    }

    /**
     * 获取几天前时间
     */
    public static String getStatetime(int n) {
        String mondaynew = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
//获取当前时间
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -n);
            Date monday = c.getTime();
            mondaynew = formatter.format(monday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mondaynew;
    }

    /*
    *
    * 获取当前时分
    * */

    public static String GetCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String currtime = formatter.format(curDate);

        return currtime;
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
            c.add(Calendar.DAY_OF_MONTH, -n);
            Date monday = c.getTime();
            mondaynew = formatter.format(monday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mondaynew;
    }
}
