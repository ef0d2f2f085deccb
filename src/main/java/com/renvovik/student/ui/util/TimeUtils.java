package com.renvovik.student.ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates as strings in fixed patterns using the default time zone, and labels a date
 * relative to today. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
public class TimeUtils {

    /**
     * @Describe
     * HH:mm
     */
    public static String getDateTimeHHmm(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        String format = sf.format(date);
        return format;
    }

    /**
     * @Describe
     * yyyy-MM-dd HH:mm
     */
    public static String getDateTimeYYYYMMddHHmm(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = sf.format(date);
        return format;
    }

    /**
     * @Describe
     * yyyy-MM-dd HH:mm
     */
    public static String getDateTimeYYYYMMddHHmm(long date) {
        // The long is taken as epoch milliseconds, which is what Date's constructor expects.
        Date date1 = new Date(date);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = sf.format(date1);
        return format;
    }

    /**
     * @Describe
     * yyyy-MM-dd
     */
    public static String getDateTimeYYYYMMdd(long date) {
        Date date1 = new Date(date);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sf.format(date1);
        return format;
    }


    /**
     * @Describe
     * 日期详情：明天返回"明天"，其余返回空字符串
     */
    public static String getDateDetail(Date date) {
        // Both the target date and today are cut to local midnight, then their difference is
        // divided by one day in milliseconds and truncated. For example, any time today against
        // tomorrow 18:00 gives exactly one day, so 1 and "明天". Today gives 0 and past dates give
        // negative values, and both return "".
        String ss = "";

        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarWeekd = Calendar.getInstance();

        //重点在这两行,将当前的时分秒，初始为6个零
        calendarToday.setTime(new Date());
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);

        calendarWeekd.setTime(date);
        calendarWeekd.set(Calendar.HOUR_OF_DAY, 0);
        calendarWeekd.set(Calendar.MINUTE, 0);
        calendarWeekd.set(Calendar.SECOND, 0);
        calendarWeekd.set(Calendar.MILLISECOND, 0);
        long a = calendarWeekd.getTimeInMillis();
        long b = calendarToday.getTimeInMillis();
        long c = a - b;
        int i = (int) (c / (3600 * 1000 * 24));
        switch (i) {
            case 0:
                ss = "";
                break;
            case 1:
                ss = "明天";
                break;
            case 2:
                ss = "";
                break;
            case 3:
                ss = "";
                break;
            default:
                ss = "";
                break;
        }
        return ss;
    }



}
