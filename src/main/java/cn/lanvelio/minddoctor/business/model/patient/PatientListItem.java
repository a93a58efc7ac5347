package cn.lanvelio.minddoctor.business.model.patient;

/**
 * 患者列表基本信息
 */
public class PatientListItem {
    // 患者姓名
    public String patientName = "";
    /**
     * Every field starts non-null: numbers at 0, text at an empty string. status starts at 3,
     * which is neither listed state.
     */
    public Long nextId = 0L;
    // 0男，1女，2未知
    public Integer patientSex = 0;
    public String moduleType = "";
    // 标识得 ID
    public String patientOpenId = "";
    // 是否已读
    public Integer hasRead = 0;
    // 年龄信息
    public String patientAgeStr = "";
    public String refOpenId = "";
    // 最近的消息
    public String lastMsgContent = "";
    // 最近消息时间
    public String lastMsgTime = "";
    // 患者头像
    public String patientHead = "";
    // 预约时间
    public String appointmentTime = "";
    // 状态 0-未接诊：进入详情会话页面后状态変为已接诊 ；1-已接诊
    public Integer status = 3; // 3则是都没有
}
