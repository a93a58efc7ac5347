package cn.lanvelio.minddoctor.business.model.patient;

/**
 * 疾病资料-饮食禁忌
 */
public class DietTabooModel {
    // 是否有饮食禁忌  0:无  1:是
    public Integer exist = 0;
    // 饮食禁忌
    public String food = "";
    // 影响治疗药物
    public String drug = "";
    // 其他
    public String other = "";
}
