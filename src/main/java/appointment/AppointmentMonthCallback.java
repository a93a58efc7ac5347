/*
 * Adds one result method to RequestListener, delivering plan dates as Integer values.
 */
package appointment;

import java.util.List;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 接收一个月内有预约安排的日期
 */
public interface AppointmentMonthCallback extends RequestListener {
    void onPlanDatesLoaded(List<Integer> planDates);
}
