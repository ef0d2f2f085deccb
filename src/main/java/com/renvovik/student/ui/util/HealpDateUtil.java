/*
 * Builds half-hour time slots as lists of TimeBean start/end pairs. The no-argument getDateList
 * rounds the current time up to the next 20-minute mark and returns two lists: one from there to
 * the coming midnight, and one covering the whole next day. The four-argument variant covers a
 * single range within today. Both pass their boundaries to getDatesBetweenTwoDate, which cuts a
 * range into 30-minute pieces and keeps any shorter remainder as the last slot.
 */
package com.renvovik.student.ui.util;

import android.util.Log;

import com.renvovik.student.ui.bean.TimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class HealpDateUtil {
    public  static  List<List<TimeBean>>  getDateList(){
       List<List<TimeBean>> list= new Vector<>();
        Calendar calendar=Calendar.getInstance();
        Date now = calendar.getTime();
        // Rounding example: 10:07 becomes 10:20, 10:33 becomes 10:40 and 10:47 becomes 11:00.
        // 10:20 stays put, but 10:00 moves to 10:20 because zero falls in the first branch.
        int minutes = calendar.get(Calendar.MINUTE);
        // 向上取整到下一个 20 分钟刻度
        if (minutes<=20){
            calendar.add(Calendar.MINUTE,(20-minutes));
        }else if(minutes<=40){
            calendar.add(Calendar.MINUTE,(40-minutes));
        }else {
            calendar.add(Calendar.MINUTE,(60-minutes));
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);
        Date date2=calendar.getTime();

        // The next day is counted from the current time, not from the rounded slot, which may
        // already lie past midnight.
        calendar.setTime(now);
        calendar.add(Calendar.DAY_OF_MONTH,1);

        // Formatting to a date-only string and parsing it back gives local midnight at the start
        // of the day the calendar holds, here tomorrow.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String format1 = format.format(calendar.getTime());
        Date date3=new Date();
        try {
            date3.setTime(format.parse(format1).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<TimeBean> datesBetweenTwoDate1 = HealpDateUtil.getDatesBetweenTwoDate(date2, date3);
        list.add(datesBetweenTwoDate1);

        // The calendar still holds now plus one day, so adding one more gives the day after
        // tomorrow, whose midnight closes the second list.
        calendar.add(Calendar.DAY_OF_MONTH,1);
        String format2 = format.format(calendar.getTime());
        Date date4=new Date();
        try {
            date4.setTime(format.parse(format2).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<TimeBean> datesBetweenTwoDate2 = HealpDateUtil.getDatesBetweenTwoDate(date3, date4);
        list.add(datesBetweenTwoDate2);
        return list;

    }

    /**
     * Builds today's range from sH:sM to nH:nM with seconds and milliseconds cleared, then adds
     * the one resulting list twice, so both entries are the same instance and a change to one
     * shows in the other.
     */
    public static List<List<TimeBean>> getDateList(int sH,int sM,int nH,int nM) {
        List<List<TimeBean>> list= new Vector<>();
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.MINUTE, sM);
        calendar.set(Calendar.HOUR_OF_DAY, sH);
        Date date = calendar.getTime();
        Calendar calendar1=Calendar.getInstance();
        calendar1.set(Calendar.SECOND,0);
        calendar1.set(Calendar.MILLISECOND,0);
        calendar1.set(Calendar.MINUTE, nM);
        calendar1.set(Calendar.HOUR_OF_DAY, nH);
        Date date2 = calendar1.getTime();
        List<TimeBean> datesBetweenTwoDate = HealpDateUtil.getDatesBetweenTwoDate(date, date2);
        list.add(datesBetweenTwoDate);
        list.add(datesBetweenTwoDate);
        return list;

    }


    /**
     * Boundaries are begin, then every 30 minutes while still strictly before end, then end;
     * consecutive pairs become slots. For example, 23:20 to 00:00 gives 23:20–23:50 and
     * 23:50–00:00. At least one slot always comes back: when begin is at or after end, the single
     * slot runs from begin to end.
     */
    public static List<TimeBean> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        List<TimeBean> listdate=new ArrayList<TimeBean>();

        List<Date> dateList = new ArrayList<Date>();
        dateList.add(beginDate);
        Calendar calBegin = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(beginDate);
        while (true) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.MINUTE, 30);
            // 此日期在日历中大于日历参数时间为true，小于为false，等于也为false
            if (!endDate.after(calBegin.getTime())) {
                break;
            }
            dateList.add(calBegin.getTime());
            Log.e("time--",""+calBegin.getTime());
        }
        dateList.add(endDate);


        for (int i = 0; i < dateList.size()-1; i++) {
            TimeBean timeBean=new TimeBean();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            timeBean.setStartTime(dateList.get(i));
            timeBean.setEndTime(dateList.get(i + 1));
            listdate.add(timeBean);
        }
        return listdate;
    }
}
