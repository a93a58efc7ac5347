/*
 * Holds a lunar date with leap-month and festival fields, and turns a day number into its
 * traditional Chinese name.
 */
package cn.lanvelio.minddoctor.framework.util.date;

/**
 * 农历
 */

public class Lunar {
    public int year;
    public int month;
    public int day;
    public boolean isFestival;
    public String festivalName;
    public boolean isLeap;

    static final String[] digits = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    public static String toChineseDay(int day) {
        String[] custom = {"初", "十", "廿", "卅"};
        // Expects a day from 1 to 30. For example, 1 gives 初一, 15 gives 十五 and 21 gives 廿一.
        // Multiples of ten use the fixed list, so 10 gives 初十 and 30 gives 三十. Anything above 30
        // gives an empty string.
        int h = (day % 10 == 0) ? 9 : (day % 10 - 1), l = day / 10;
        if (day > 30)
            return "";
        if (day % 10 == 0)
            return new String[]{"初十", "二十", "三十"}[l - 1];
        else
            return custom[l] + digits[h];
    }

    @Override
    public String toString() {
        return "Lunar [isleap=" + isLeap + ", lunarDay=" + day + ", lunarMonth=" + month + ", lunarYear=" + year
                + ", isLFestival=" + isFestival + ", lunarFestivalName=" + festivalName + "]";
    }

}
