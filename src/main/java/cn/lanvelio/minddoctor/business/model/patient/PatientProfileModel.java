package cn.lanvelio.minddoctor.business.model.patient;

/**
 * Patient profile. Fields start non-null, and relationship starts at 0, which the listed codes map
 * to 本人.
 */
public class PatientProfileModel {
    // 性别
    public Integer sex = 0;
    // 联系人关系
    public String contactRelationship = "";
    // 初步诊断
    public String diagnosis = "";
    // 头像
    public String head = "";
    // 年龄信息
    public String ageStr = "";
    // 省
    public String province = "";
    // 过敏史
    public String allergyHistory = "";
    // 联系人
    public String contact = "";
    // 联系人电话
    public String contactMobile = "";
    // 姓名
    public String name = "";
    // 电话
    public String mobile = "";
    // 患者关系 0：本人 1：妻子 2：父母 3：子女 4：其他
    public Integer relationship = 0;
    // 城市
    public String city = "";
    // 详细年龄
    public Integer age = 0;
    public String openId = "";

}
