/*
 * Values of one scheduling save, filled by SchedulingActivity.submit and sent as parameters by
 * SchedulingService.addOrEdit.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

public class SchedulingBean {
  public Long orgId = -1L;
  public Long schemaNo = -1L;
  public String docOpenId = "";
  public String endTime = "";
  public String startTime  = "";
  public String regnDate = "";
  public String timeRangeCode = "";
}
