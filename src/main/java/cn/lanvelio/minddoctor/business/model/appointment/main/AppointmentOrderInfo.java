/*
 * Plain holder for one appointment order's details, with public fields and no behaviour.
 */
package cn.lanvelio.minddoctor.business.model.appointment.main;

public class AppointmentOrderInfo {

    public Integer orderAmount = 0;

    public String orderOpenId = "";

    public Long orgId = 0L;

    public String orgName = "";

    public String patientName = "";

    public String patientOpenId = "";

    public Integer patientSex = 0;

    public String remark = "";

    public String startTime = "";

    public Integer status = 0;

    public String statusName = "";

    public String time = "";

    public String timeStr = "";

    public String docItemType = "";

    public String docName = "";

    public String docOpenId = "";

    public String endTime = "";

    /**
     * Unlike most fields here, patientAge and showNoticePay have no default, so they stay null
     * until assigned. Callers that unbox them must check for null first.
     */
    public Integer patientAge;

    public String itemDesc = "";

    public String itemTag = "";

    public String openId = "";

    public Boolean showNoticePay;

    public AppointmentOrderInfo() {
    }

}
