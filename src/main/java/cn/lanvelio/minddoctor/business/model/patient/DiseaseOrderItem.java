package cn.lanvelio.minddoctor.business.model.patient;

/**
 * 疾病资料-订单item
 */
public class DiseaseOrderItem {
    // 类型：1：患者评估；2:疾病资料；3：预约就诊;4:用药提醒; 5:复诊就诊 6:问诊；0:心理量表
    public int type;
    // 疾病类型名称
    public String diseaseName = "";
    // 时间 yyyy-MM-dd HH:mm
    public String diseaseTime = "";
    // 接诊医生名称
    public String docName = "";
    // 评估表openId  orderOpenId
    public String openId = "";
    // 医院名称
    public String orgName = "";
    // 接诊医生职称
    public String postName = "";
    public String refOpenId = "";
    // 疾病备注
    public String remark = "";
    // 当type=6是，此字段表示问诊类型
    public String docItemType = "";
    // 预约时间
    public String appointmentTime = "";
    // 预约id
    public String orderOpenId = "";

    /**
     * These flags have no initializer and start false. type also defaults to 0, which the listed
     * codes map to 心理量表.
     */
    public boolean started;
    public boolean isSelected;
    // 费用变更提醒
    public boolean showNoticePay;
    public boolean canEdit;
}
