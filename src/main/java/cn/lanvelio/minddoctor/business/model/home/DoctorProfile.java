/*
 * Public-field holder for a doctor's display data; the certified, isDoctor and isConsultant flags
 * are stored as plain ints.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class DoctorProfile {

    public String name;
    public String head;
    public int certified;
    public String certifiedUrl;
    public int isDoctor;
    public int isConsultant;
    public int sex;
}
