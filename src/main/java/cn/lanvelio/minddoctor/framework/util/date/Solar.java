/*
 * Plain holder of a Gregorian date with festival, marked and solar-term fields. toString lists
 * them on one line.
 */
package cn.lanvelio.minddoctor.framework.util.date;

/**
 * 阳历
 */

public class Solar {
    public int day;
    public int month;
    public int year;
    public boolean isFestival;
    public boolean isMarked;
    public String festivalName;
    public String solarTerm;

    @Override
    public String toString() {
        return "Solar [solarDay=" + day + ", solarMonth=" + month + ", solarYear=" + year + ", isSFestival="
                + isFestival + ", solarFestivalName=" + festivalName + ", solar24Term=" + solarTerm + "]";
    }
}
