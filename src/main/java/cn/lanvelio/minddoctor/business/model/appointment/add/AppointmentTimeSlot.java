package cn.lanvelio.minddoctor.business.model.appointment.add;

/**
 * 预约时间日程表
 *
 */
public class AppointmentTimeSlot {
    /** 预约时间段状态 **/
    public String bookingSpecialtyCode = "";
    /** 预约时间段状态描述 **/
    public String bookingSpecialtyDesc = "";
    /** 预约时间段结束时间 **/
    public String endTime = "";
    /** 预约时间段开始时间 **/
    public String startTime = "";
    /** 预约出诊时间段 **/
    public String timeRangeCode = "";
    /** 预约出诊时间段描述 **/
    public String timeRangeDesc = "";

    /** 排班可预约状态 **/
    public Integer status = -1;
    /** 预约停诊原因 **/
    public String stopRemark = "";


}
