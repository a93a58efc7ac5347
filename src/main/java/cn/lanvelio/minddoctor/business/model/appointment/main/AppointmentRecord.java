/*
 * Plain holder for one appointment record, with public fields and no behaviour.
 */
package cn.lanvelio.minddoctor.business.model.appointment.main;

public class AppointmentRecord {

    /**
     * Every field starts as an empty string or zero, so a freshly built record holds no null until
     * a caller assigns one.
     */
    public String docItemType = "";

    public String docItemTypeName = "";

    public String specialtyDesc = "";

    public String docName = "";

    public String docOpenId = "";

    public String endTime = "";

    public String noTime = "";

    public String openId = "";

    public Integer orderStatus = 0;

    public Integer patientAge = 0;

    public String patientName = "";

    public String patientOpenId = "";

    public Integer patientSex = 0;

    public String startTime = "";

    public Integer status = 0;

    public String statusName = "";

    public AppointmentRecord() {
    }

}
