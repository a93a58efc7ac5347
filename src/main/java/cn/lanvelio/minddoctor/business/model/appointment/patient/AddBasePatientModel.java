package cn.lanvelio.minddoctor.business.model.appointment.patient;

/**
 * 新增成功的用户
 */
public class AddBasePatientModel {
    /**
     * Both fields default to empty strings, so neither is null until it is assigned.
     */
    public String openId = "";
    public String name = "";
}
