package cn.lanvelio.minddoctor.business.patient.detail;

/**
 * 刷新病历记录列表的事件
 */
public class RefreshMedicalEvent {
}
