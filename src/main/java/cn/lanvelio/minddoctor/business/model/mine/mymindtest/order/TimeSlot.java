/*
 * Describes one bookable time slot: a morning/afternoon marker, start and end strings, a checked
 * flag, ids, status, day and the doctor's open id.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

/**
 * @fileName TimeSlot
 */

public class TimeSlot {
    public String ampm; //上午/下午
    public String endTimeStr;
    public String startTimeStr;
    public boolean checked;
    public Integer id;
    public Integer status;
    public Integer dayInt;
    public String templateId;
    public Long docOpenId;
}
