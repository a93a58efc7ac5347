/*
 * Every String field starts empty rather than null, and sex starts at -1, so a fresh bean reads as
 * an untouched form.
 */
package cn.lanvelio.minddoctor.business.model.appointment.patient;

/**
 * 新增用户的表单数据
 */
public class AddBasePatientBean {
    public String name = "";
    /** 性别编码，-1 为未选 **/
    public Integer sex = -1;
    public String birth = "";
    public String mobile = "";
    /** 推荐渠道编码 **/
    public String channel = "";
    /** 紧急联系人 **/
    public String contact = "";
    /** 与紧急联系人关系的编码 **/
    public String contactRelationship = "";
    /** 与紧急联系人关系的文字 **/
    public String contactRelationshipValue = "";
    public String contactMobile = "";
}
