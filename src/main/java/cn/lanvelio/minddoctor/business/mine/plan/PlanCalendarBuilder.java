/*
 * Builds the list of CalendarDay cells for one month's grid. The day list comes from
 * MonthUtils.buildMonthDays. Each solar date is rendered as a "yyyyMMdd" id, and the day counts as
 * a plan day when any OnlinePlanModel's dayInt equals that id. It counts as selected when a
 * matching plan has isSelectDay. It is marked expired once its last second has passed, and it is
 * paired with its lunar date from LunarConverter.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.LunarConverter;
import cn.lanvelio.minddoctor.framework.util.date.Lunar;
import cn.lanvelio.minddoctor.framework.util.date.MonthUtils;
import cn.lanvelio.minddoctor.framework.util.date.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PlanCalendarBuilder {
    /**
     * The pattern puts the time straight after the date digits, so a "yyyyMMdd" id followed by
     * "23:59:59" parses as the end of that day.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHH:mm:ss");
    public static List<CalendarDay> buildCalendarDays(int year, int month, ArrayList<OnlinePlanModel> list) {
        List<CalendarDay> calendarDays = new ArrayList<>();
        List<MonthUtils.DayItem> dayItems = null;
        try {
            dayItems = MonthUtils.buildMonthDays(year, month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The grid can hold days from the neighbouring months, so n may exceed the month's own day
        // count.
        int n = dayItems.size();
        for (int i = 0; i < n; i++) {
            Solar solar = new Solar();
            solar.year = dayItems.get(i).getYear();
            solar.month = dayItems.get(i).getMonth();
            solar.day = dayItems.get(i).getDay();
            solar.isMarked = dayItems.get(i).isShow();
            boolean isSelected = false;
            boolean isPlan = false;
            // With a null or empty plan list, every day stays neither plan nor selected.
            if (list != null && list.size() > 0) {
                for(int j = 0; j < list.size(); j++) {
                    OnlinePlanModel model = list.get(j);
                    // Month and day are zero-padded to two digits, so month 3 and day 7 give a
                    // year followed by "0307", the same form as dayInt.
                    String id = solar.year + "" + (solar.month >= 10 ? solar.month + "" : "0" + solar.month) + "" + (solar.day >= 10 ? solar.day + "" : "0" + solar.day) + "";
                    if(model.dayInt.equals(id)) {
                        isPlan = true;
                        // Matches only ever set the flags to true, so one matching plan with
                        // isSelectDay is enough even if other plans share the date.
                        if(model.isSelectDay){
                            isSelected = true;
                        }
                    }
                }
            }

            boolean expired = false;
            try{
                // Compares the last second of the day with the current time, so today is not
                // expired until it ends, and every earlier day is.
                long now = dateTimeFormat.parse(solar.year + "" + (solar.month >= 10 ? solar.month + "" : "0" + solar.month) + "" + (solar.day >= 10 ? solar.day + "" : "0" + solar.day) + "23:59:59").getTime();
                if(now < System.currentTimeMillis()){
                    expired = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Lunar lunar = LunarConverter.toLunar(solar);
            // The first flag is true only for days of the requested month, which lets the cell
            // tell them apart from padding days of the adjacent months.
            CalendarDay calendarDay = new CalendarDay(month == dayItems.get(i).getMonth(), false, solar, lunar, isPlan, isSelected, expired);
            calendarDays.add(calendarDay);
        }
        return calendarDays;
    }
}
