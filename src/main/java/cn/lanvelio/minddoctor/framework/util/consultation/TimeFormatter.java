/*
 * Turns a timestamp in seconds into display text by comparing it with calendar boundaries around
 * the current day, in the device's default time zone. formatChatTime always keeps the time of day.
 * formatDateLabel drops the time for yesterday and older dates, and shows dates later than the end
 * of today as a full date. Both check boundaries from newest to oldest, moving one Calendar back
 * from today's midnight to yesterday's midnight and then to 1 January. The year, month, day and
 * yesterday words come from string resources through LitePal's application context, which must
 * already be set.
 */
package cn.lanvelio.minddoctor.framework.util.consultation;

import cn.lanvelio.minddoctor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.litepal.LitePalApplication;

public class TimeFormatter {

    public static String formatChatTime(long timestamp) {
        // Zero means no time and gives an empty string. Any other value is taken as seconds.
        if (timestamp == 0) {
            return "";
        }
        String strTime = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp * 1000);
        Date chatTime = c.getTime();
        Calendar now = Calendar.getInstance();
        // Truncates now to today's midnight. before() is strict, so a message at exactly
        // 00:00:00.000 today falls into the yesterday branch.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Any time after today's midnight, including a future one, shows only HH:mm.
        if (now.before(c)) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            strTime = sdf1.format(chatTime);
        } else {
            now.add(Calendar.DATE, -1);
            if (now.before(c)) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                strTime = LitePalApplication.getContext().getResources().getString(R.string.time_yesterday) + " " + sdf1.format(chatTime);
            } else {
                // Moves the boundary to 1 January of yesterday's year. On 1 January that is the
                // previous year, because yesterday was 31 December.
                now.set(Calendar.DATE, 1);
                now.set(Calendar.MONTH, 0);
                if (now.before(c)) {
                    // The resource words are placed unquoted in the pattern, so any ASCII letters
                    // in them would be read as pattern letters.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("M" + LitePalApplication.getContext().getResources().getString(R.string.time_month)
                            + "d" + LitePalApplication.getContext().getResources().getString(R.string.time_day) + " HH:mm");
                    strTime = sdf1.format(chatTime);
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy" + LitePalApplication.getContext().getResources().getString(R.string.time_year) +
                            "MM" + LitePalApplication.getContext().getResources().getString(R.string.time_month)
                            + "dd" + LitePalApplication.getContext().getResources().getString(R.string.time_day) + " HH:mm");
                    strTime = sdf1.format(chatTime);
                }
            }
        }
        return strTime;
    }

    public static String formatDateLabel(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        String str_time = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp * 1000);
        Date chatTime = c.getTime();
        Calendar now = Calendar.getInstance();
        // Only hour and minute are set, so the boundary keeps the current second and millisecond.
        // Anything later than that shows the full date.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        if (now.before(c)) {
            //超过当天最后一分钟的年月日显示
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy" + LitePalApplication.getContext().getResources().getString(R.string.time_year)
                    + "MM" + LitePalApplication.getContext().getResources().getString(R.string.time_month)
                    + "dd" + LitePalApplication.getContext().getResources().getString(R.string.time_day));
            str_time = sdf1.format(chatTime);
        } else {
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            if (now.before(c)) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                str_time = sdf1.format(chatTime);
            } else {
                now.add(Calendar.DATE, -1);
                if (now.before(c)) {
                    // Yesterday shows only the word, with no time.
                    str_time = LitePalApplication.getContext().getResources().getString(R.string.time_yesterday);
                } else {
                    now.set(Calendar.DATE, 1);
                    now.set(Calendar.MONTH, 0);
                    if (now.before(c)) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("M" + LitePalApplication.getContext().getResources().getString(R.string.time_month)
                                + "d" + LitePalApplication.getContext().getResources().getString(R.string.time_day));
                        str_time = sdf1.format(chatTime);
                    } else {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy" + LitePalApplication.getContext().getResources().getString(R.string.time_year) +
                                "MM" + LitePalApplication.getContext().getResources().getString(R.string.time_month)
                                + "dd" + LitePalApplication.getContext().getResources().getString(R.string.time_day));
                        str_time = sdf1.format(chatTime);
                    }
                }
            }
        }


        return str_time;
    }

    private TimeFormatter() {
    }


}
