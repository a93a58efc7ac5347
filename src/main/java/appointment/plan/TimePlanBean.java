/*
 * Mutable parameter holder; strings default to empty and orgId to -1, so a fresh instance holds no
 * nulls.
 */
package appointment.plan;

/**
 * 查询医生某时段出诊安排的参数
 */
public class TimePlanBean {
    public String date = "";
    public String docOpenId = "";
    public String startTime = "";
    public String endTime = "";
    public Long orgId = -1L;
    public String specialtyCode = "";
    public String specialtyDesc = "";
}
