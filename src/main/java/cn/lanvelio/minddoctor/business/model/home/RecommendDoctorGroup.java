/*
 * Recommendation group with an int id, a cover, a description and a list of doctor cards.
 */
package cn.lanvelio.minddoctor.business.model.home;

import java.util.List;

public class RecommendDoctorGroup {

    public int id;
    public String cover;
    public String describe;
    public List<RecommendDoctorCard> docList;

    /**
     * Doctor card. postId and consultPrice are boxed and may be null, while cityId and sex default
     * to zero. consultationNum and recommendLevel arrive as strings.
     */
    public static class RecommendDoctorCard {

        public Long openId;
        public String detailUrl;
        public String name;
        public String head;
        public int sex;
        public String hosName;
        public String post;
        public String goodAt;
        public int cityId;
        public String city;
        public Integer postId;
        public boolean isDoctor;
        public boolean isConsultant;
        public Integer consultPrice;
        public List<String> sickNames;
        public String consultationNum;
        public String recommendLevel;
        public String orgName;
    }
}
