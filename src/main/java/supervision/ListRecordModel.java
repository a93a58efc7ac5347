/*
 * One supervision task row as public fields; the boxed status is null until set.
 */
package supervision;

/**
 * 督导任务列表的一行。status：-1 修改中，0 待审批，1 已归档；pageInfo 为任务详情页的路径
 */
public class ListRecordModel {
    public String taskName, patientInfo, doctorInfo, pageInfo;
    public Integer status;
}
