package cn.lanvelio.minddoctor.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期字符串与毫秒的转换
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /**
     * 按格式解析为毫秒，解析失败抛出异常
     */
    public static long parseDateMillis(String time, String format) throws ParseException {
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
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(millis);
    }
}
