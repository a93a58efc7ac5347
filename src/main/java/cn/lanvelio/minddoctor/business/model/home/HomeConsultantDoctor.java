/*
 * Consultant card fields, the same set as HomeDoctorSummary, with openId kept as a nullable boxed
 * Long.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeConsultantDoctor {

    public String head;
    public String name;
    public int sex;
    public String doctorDetailUrl;
    public String hosName;
    public String post;
    public String goodAt;
    public Long openId;
}
