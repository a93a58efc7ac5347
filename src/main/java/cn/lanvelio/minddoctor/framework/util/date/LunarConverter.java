/*
 * Converts a Gregorian date to its Chinese lunar year, month, day and leap-month flag through the
 * ICU ChineseCalendar.
 */
package cn.lanvelio.minddoctor.framework.util.date;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 阳历转农历（使用系统的 ChineseCalendar）
 */
public class LunarConverter {

    public static Lunar toLunar(Solar solar) {
        ChineseCalendar calendar = new ChineseCalendar(
                new GregorianCalendar(solar.year, solar.month - 1, solar.day).getTime());
        Lunar lunar = new Lunar();
        // 农历年按公历纪年表示（黄帝纪年减去 2637）
        lunar.year = calendar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        // ChineseCalendar months are also 0-based, so 1 is added to give lunar months 1 to 12.
        lunar.month = calendar.get(ChineseCalendar.MONTH) + 1;
        lunar.day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        // IS_LEAP_MONTH is 1 inside a leap month, which shares its number with the month before
        // it.
        lunar.isLeap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }
}
