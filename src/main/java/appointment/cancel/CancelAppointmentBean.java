/*
 * Mutable parameter holder: strings start empty, orgId at -1 and dayInt at 0.
 */
package appointment.cancel;

/**
 * 取消停诊的参数：日期（yyyyMMdd）、医生、机构与停诊时段
 */
public class CancelAppointmentBean {
    public int dayInt;
    public String docOpenId = "";
    public String startStr = "";
    public String endStr = "";
    public Long orgId = -1L;
}
