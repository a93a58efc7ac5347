/*
 * Builds the day cells for a month view laid out Sunday first. buildMonthDays gets the month's
 * length from getDaysInMonth, and the previous month's last day, month and year from the getPrev*
 * helpers. It then emits previous-month days to fill the first week, every day of the month, and
 * next-month days to fill the last week. Only the month's own days are marked as shown.
 */
package cn.lanvelio.minddoctor.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthUtils {
    /**
     * One grid cell. show is true only for days of the requested month.
     */
    public static class DayItem {
        private int day;
        private int month;
        private int year;
        private boolean show;

        public DayItem(int year, int month, int day, boolean show) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.show = show;
        }

        public int getDay() {
            return day;
        }

        public boolean isShow() {
            return show;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * Steps back from the 1st to read the previous month's last day, then steps forward again. The
     * calendar passed in is left on the 1st of its month, not on its original day.
     */
    public static int getPrevMonthLastDay(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1); // 让日期减一
        int prevMonthLastDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DATE, 1); // 让日期加一恢复为原来的
        return prevMonthLastDay;
    }

    public static List<DayItem> buildMonthDays(int year, int month) throws ParseException {
        List<DayItem> array = new ArrayList<>();
        int monthDayCount = MonthUtils.getDaysInMonth(year, month);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd"); // 本月第一天
        // month is 1-based here. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is
        // one more than the number of leading cells.
        calendar.setTime(ft.parse(year + "-" + month + "-1"));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int beginDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (beginDayOfWeek == 0) {
            beginDayOfWeek = 7;
        }

        calendar.setTime(ft.parse(year + "-" + month + "-1"));
        int prevMonthLastDay = MonthUtils.getPrevMonthLastDay(calendar); // 上月总天数
        int prevMonth = MonthUtils.getPrevMonth(calendar); // 上月
        int prevYear = MonthUtils.getPrevYear(calendar); // 上月对应的年

        for (int i = 0; i < beginDayOfWeek - 1; i++) {
            if (beginDayOfWeek == 1) {
                continue;
            }
            // Counts up to the previous month's last day. March 2024 starts on a Friday (6), so
            // with February ending on the 29th, five cells hold 25 to 29.
            int day = prevMonthLastDay - beginDayOfWeek + 2 + i;
            array.add(new DayItem(prevYear, prevMonth, day, false)); // 上月的
        }
        for (int i = 1; i <= monthDayCount; i++) {
            array.add(new DayItem(year, month, i, true));
            calendar.setTime(ft.parse(year + "-" + month + "-" + i));
        }
        // Cells needed to finish the last row. March 2024 gives 7 - (5 + 31) % 7 = 6, so April 1
        // to 6 follow, for 42 cells in total. A full last row gives 7, which the loop skips.
        int lastDayOfWeek = (7 - ((beginDayOfWeek - 1) + monthDayCount) % 7);
        for (int i = 1; i <= lastDayOfWeek; i++) {
            if (lastDayOfWeek == 0 || lastDayOfWeek == 7) {
                // 最后一行已排满时不显示下月日期
                continue;
            }
            // 当月为12月时向后翻为1月
            int next_day_month = month + 1 == 13 ? 1 : month + 1;
            // December rolls over to January of the next year.
            array.add(new DayItem(month == 12 ? year + 1 : year, next_day_month, i, false)); // 下月的
        }
        return array;
    }

    public static int getPrevMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1); // 让日期减一
        int prevMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.add(Calendar.DATE, 1); // 让日期加一恢复为原来的
        return prevMonth;
    }

    public static int getPrevYear(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1); // 让日期减一
        int prevYear = calendar.get(Calendar.YEAR);
        calendar.add(Calendar.DATE, 1); // 让日期加一恢复为原来的
        return prevYear;
    }

    /**
     * month is 1-based, e.g. (2024, 2) gives 29. The day is set to 1; the other fields come from the current date.
     */
    public static int getDaysInMonth(int year,int month)
    {
        Calendar todayC = Calendar.getInstance();
        // Setting the 1st before the month stops a current day such as the 31st from rolling a
        // short month forward, which would report the wrong length.
        todayC.set(Calendar.DAY_OF_MONTH, 1);
        todayC.set(Calendar.YEAR, year);
        todayC.set(Calendar.MONTH, month-1);
        return todayC.getActualMaximum(Calendar.DATE);
    }
}
