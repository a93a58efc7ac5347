/*
 * Holds the values submit copies from the current selection and loaded slot. Strings default to
 * empty and ids to -1 until they are filled in.
 */
package cn.lanvelio.minddoctor.business.appointment.add;

/**
 * 代预约提交的数据
 */
public class AppointmentBean {
    public String bookingSpecialtyCode = "";
    public String docOpenId = "";
    public String startTime = "";
    public String endTime = "";
    public Long itemId = -1L;
    public Long orgId = -1L;
    public String patientOpenId = "";
    public String remark = "";
    /** 预约日期 yyyy-MM-dd */
    public String time = "";
    public String timeRangeCode = "";
}
