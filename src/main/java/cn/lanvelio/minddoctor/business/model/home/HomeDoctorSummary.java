/*
 * Doctor card fields matching HomeConsultantDoctor in content, with doctorDetailUrl declared first
 * and openId kept as a nullable Long.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeDoctorSummary {

    public String doctorDetailUrl;
    public String head;
    public String name;
    public int sex;
    public String hosName;
    public String post;
    public String goodAt;
    public Long openId;
}
