/*
 * Doctor details for the pharmacy flow: profile text, with post, level, org, counts and doctor
 * type held as ints. It also holds a list of service items and string lists of hospitals, crowd
 * labels and sicknesses.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.util.List;

public class MedicineDoctorInfo {

    public String name;
    public String docHospital;
    public int postId;
    public String head;
    public String postName;
    public int sex;
    public int doctorLevel;
    public String goodAtCrowd;
    public String openId;
    public int orgId;
    public String orgName;
    public int consultationNum;
    public int recommendLevel;
    public String introduction;
    public int doctorType;
    public List<MedicineDoctorService> doctorItemList;
    public List<String> hospitalList;
    public List<String> goodAtCrowdList;
    public List<String> sicknessList;

    /**
     * Service entry with a type string plus int id, price, unit and status.
     */
    public static class MedicineDoctorService {

        public String doctorItemType;
        public int id;
        public int price;
        public int unit;
        public int status;
    }
}
