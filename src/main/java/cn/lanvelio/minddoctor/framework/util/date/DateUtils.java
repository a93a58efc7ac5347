/*
 * Static helpers that parse, format and compare dates using SimpleDateFormat and Calendar in the
 * default locale and time zone. The parsing helpers fail in different ways: parseToMillis returns
 * 0, convertDateString returns an empty string, formatSlashDate returns its input, and
 * parseDateMillis throws. The getCurrent* getters share one static Calendar, while the other
 * methods build their own instances.
 */
package cn.lanvelio.minddoctor.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Created once when the class loads. The getCurrent* methods read this instance, so they
     * report that moment rather than the time of the call.
     */
    static Calendar calendar = Calendar.getInstance();

    /**
     * Returns epoch millis, or 0 on any failure (a bad pattern, or unparseable or null text). A
     * result of 0 therefore cannot be told apart from 1970-01-01 00:00 UTC.
     */
    public static long parseToMillis(String time, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(time).getTime();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes a 1-based month as text: "3" gives 三月. Non-numbers and values outside 1 to 12 give an
     * empty string.
     */
    public static String toChineseMonth(String month) {
        String[] months = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        try {
            return months[Integer.valueOf(month) - 1];
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * Normalizes text by parsing and formatting with the same pattern. Parsing is lenient, so
     * "2024-2-30" with "yyyy-MM-dd" becomes "2024-03-01". Unparseable text gives an empty string.
     */
    public static String reformatDate(String strDate, String dateFormat) {
        SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
        try {
            return myFmt.format(myFmt.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTodayWeekday() {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at 星期日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getWeekday(long datetime) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(datetime);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    public static String getWeekdayOf(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // E gives the short weekday name in the default locale, not the Chinese names used above.
        SimpleDateFormat sdf2 = new SimpleDateFormat("E");
        Date _date = null;
        try {
            _date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf2.format(_date);
    }

    /**
     * month is 1-based, and the current month counts as not earlier. In May 2024, (2024, 5) and
     * (2025, 1) give true, while (2024, 4) gives false.
     */
    public static boolean isMonthAfterCurrent(int year, int month) {
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        return year > curYear || year == curYear && month >= curMonth;
    }

    public static boolean isDateAfterCurrent(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        int curDay = now.get(Calendar.DAY_OF_MONTH);
        // && binds tighter than ||, so this means a later year, or the same year with either a
        // later month or the same month and a same-or-later day. Today gives true.
        return year > curYear || year == curYear
                && (month > curMonth || month == curMonth && day >= curDay);
    }

    public static String formatTime(long timestamp, String format) {
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. timestamp is epoch millis.
        if ((format == null) || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(new Date(timestamp));
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static int getCurrentDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public static String formatNow(SimpleDateFormat fmt) {
        return fmt.format(new Date());
    }

    public static int getCurrentYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 按格式解析为毫秒，解析失败抛出异常
     */
    public static long parseDateMillis(String time, String format) throws ParseException {
        // Null input becomes a ParseException at offset 0, so callers handle one exception type.
        if (time == null) {
            throw new ParseException("time is null", 0);
        }
        return new SimpleDateFormat(format).parse(time).getTime();
    }

    /**
     * 解析 "yyyy/MM/dd HH:mm"，失败返回 0
     */
    public static long parseSlashDateMinuteMillis(String time) {
        return DateUtils.parseToMillis(time, "yyyy/MM/dd HH:mm");
    }

    /**
     * 今天最后一毫秒（23:59:59.999）
     */
    public static long getNowDayEndMillis() {
        // A new local Calendar shadows the static field, so the result is based on the time of the
        // call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 日期字符串换格式，如 "2024/03/15 10:20:30" 转为 "2024/03/15 10:20"；无法解析时返回 ""
     */
    public static String convertDateString(String time, String fromFormat, String toFormat) {
        // Every failure gives "": a ParseException, or a RuntimeException from null text or an
        // invalid pattern.
        try {
            return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(time));
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 形式的时间显示为 "yyyy/MM/dd HH:mm"；无法解析时原样返回
     */
    public static String formatSlashDate(String time) {
        String date = convertDateString(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        return date.isEmpty() ? time : date;
    }

    /**
     * 毫秒格式化为可作文件名的时间，如 20260105_093000
     */
    public static String formatMillisAsFileName(long millis) {
        // DateFormat.format(Object) treats a Number as epoch millis, so the boxed long is
        // formatted directly.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(millis);
    }
}
