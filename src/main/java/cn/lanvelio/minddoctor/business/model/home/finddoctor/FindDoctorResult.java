/*
 * One doctor in search results: card fields, city, role flags, a list of sickness names and an int
 * consultPrice. consultationNum and recommendLevel are strings, and an extra othter string is
 * included.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

import java.util.List;

public class FindDoctorResult {

    public Long openId;
    public String detailUrl;
    public String name;
    public String head;
    public int sex;
    public String hosName;
    public String post;
    public String goodAt;
    public String city;
    public boolean isDoctor;
    public boolean isConsultant;
    public List<String> sickNames;
    public int consultPrice;
    public String consultationNum;
    public String recommendLevel;
    public String orgName;
    public String othter;
}
