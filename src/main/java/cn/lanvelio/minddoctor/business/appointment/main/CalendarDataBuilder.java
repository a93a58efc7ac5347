/*
 * Turns the day items that MonthUtils yields for one month into CalendarDay entries, one per item
 * and in the same order. For each item it copies the date and show flag into a Solar and works out
 * whether the day has already ended. It also marks whether the day belongs to the requested month.
 * Each Lunar is created empty, and the selection flags start false.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.Lunar;
import cn.lanvelio.minddoctor.framework.util.date.MonthUtils;
import cn.lanvelio.minddoctor.framework.util.date.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 日历数据填充工具
 *
 */
public class CalendarDataBuilder {

    /**
     * The pattern runs the date straight into the time with no separator, matching the string
     * built below.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH:mm:ss");

    /**
     * 得到某年某月的数据
     */
    public static List<CalendarDay> getMonthDays(int year, int month) {
        List<CalendarDay> monthDays = new ArrayList<>();
        List<MonthUtils.DayItem> dayItems = null;
        try {
            dayItems = MonthUtils.buildMonthDays(year, month);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        int size = dayItems.size();
        for (int i = 0; i < size; i++) {
            Solar solar = new Solar();
            solar.year = dayItems.get(i).getYear();
            solar.month = dayItems.get(i).getMonth();
            solar.day = dayItems.get(i).getDay();
            solar.isMarked = dayItems.get(i).isShow();
            // Example: month 3, day 7 is built as year + "0307" + "23:59:59" and parsed at that
            // day's last second. If parsing fails, isBefore stays false, so the day counts as not
            // yet past.
            boolean isBefore = false;
            try {
                // a day counts as past once its last second has gone by
                isBefore =
                    dateFormat.parse(solar.year + "" + (solar.month < 10 ? "0" + solar.month
                        : solar.month) + "" + (solar.day < 10 ? "0" + solar.day : solar.day)
                        + "23" + ":" + "59" + ":" + "59").getTime() < System.currentTimeMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Lunar lunar = new Lunar();
            // The first flag is true only when the item's month equals the requested month, so
            // padding days from a neighbouring month get false.
            CalendarDay calendarDay =
                new CalendarDay(month == dayItems.get(i).getMonth(), false, solar,
                    lunar, false, false, isBefore);
            monthDays.add(calendarDay);
        }
        return monthDays;
    }

}
