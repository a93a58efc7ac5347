/*
 * Holds one doctor's personal-center profile: activity counts, hospital location as name and
 * numeric-id pairs, department, post, certification flags and contact fields. Every field is
 * private and reached only through a getter and setter pair that stores or returns the value
 * unchanged. Nothing is validated, derived or kept in step between fields. Until a setter runs,
 * the int and long fields read as 0 and the String fields read as null.
 */
package cn.lanvelio.minddoctor.business.model.center;

/**
 * 类描述：个人中心医生信息
 */
public class DoctorInfo2 {

    /**
     * The activity counters are plain ints with no lower bound, so a negative value passed to a
     * setter is kept as given.
     */
    private int answerNum;
    private int attentionNum;
    private int clinicNum;
    /**
     * The text fields, including tags and the good-at description, are stored as single Strings
     * and are never split or parsed here.
     */
    private String docBehavior;
    private String docName;
    private String docOpenId;
    private String doctorTags;
    private int fansNum;
    private int favorNum;
    private String goodAt;
    private String head;
    /**
     * Area, city and province each keep a display name next to a numeric id. Each half has its own
     * setter, so a caller that changes one half must also set the other or the pair will disagree.
     */
    private String hosArea;
    private long hosAreaId;
    private String hosCity;
    private long hosCityId;

    /**
     * The department and the hospital are each stored as a display name plus an open-id string,
     * and neither value is checked against the other.
     */
    private String hosDeptName;
    private String hosDeptOpenId;
    private String hosName;
    private String hosOpenId;
    private String hosProvince;
    private long hosProvinceId;
    /**
     * The certification states are ints rather than booleans, so any int value is accepted and
     * returned as stored.
     */
    private int infoCertified;
    private String introduction;

    private int isAuthed;
    private int level;
    private int medalNum;
    private String mobile;
    /**
     * The post is kept as a long id plus a name, set independently like the hospital location
     * pairs.
     */
    private long postId;
    private String postName;
    private int questionNum;
    private String refereeCode;  //推荐码
    private String sex;

    /**
     * Every getter in this class returns the stored field directly and computes nothing.
     */
    public int getAnswerNum() {
        return answerNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getClinicNum() {
        return clinicNum;
    }

    public String getDocBehavior() {
        return docBehavior;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocOpenId() {
        return docOpenId;
    }

    public String getDoctorTags() {
        return doctorTags;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getHead() {
        return head;
    }

    public String getHosArea() {
        return hosArea;
    }

    /**
     * The location ids are longs, and an id that was never set reads back as 0.
     */
    public long getHosAreaId() {
        return hosAreaId;
    }

    public String getHosCity() {
        return hosCity;
    }

    public long getHosCityId() {
        return hosCityId;
    }

    public String getHosDeptName() {
        return hosDeptName;
    }

    public String getHosDeptOpenId() {
        return hosDeptOpenId;
    }

    public String getHosName() {
        return hosName;
    }

    public String getHosOpenId() {
        return hosOpenId;
    }

    public String getHosProvince() {
        return hosProvince;
    }

    public long getHosProvinceId() {
        return hosProvinceId;
    }

    public int getInfoCertified() {
        return infoCertified;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * The accessor is named after the field as it stands, so it is getIsAuthed rather than
     * isAuthed.
     */
    public int getIsAuthed() {
        return isAuthed;
    }

    public int getLevel() {
        return level;
    }

    public int getMedalNum() {
        return medalNum;
    }

    public String getMobile() {
        return mobile;
    }

    public long getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getRefereeCode() {
        return refereeCode;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Every setter overwrites its field with the argument as given, with no null or range check.
     */
    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setClinicNum(int clinicNum) {
        this.clinicNum = clinicNum;
    }

    public void setDocBehavior(String docBehavior) {
        this.docBehavior = docBehavior;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocOpenId(String docOpenId) {
        this.docOpenId = docOpenId;
    }

    public void setDoctorTags(String doctorTags) {
        this.doctorTags = doctorTags;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    /**
     * This updates only the numeric area id and leaves the area name unchanged.
     */
    public void setHosAreaId(long hosAreaId) {
        this.hosAreaId = hosAreaId;
    }

    public void setHosCity(String hosCity) {
        this.hosCity = hosCity;
    }

    public void setHosCityId(long hosCityId) {
        this.hosCityId = hosCityId;
    }

    public void setHosDeptName(String hosDeptName) {
        this.hosDeptName = hosDeptName;
    }

    public void setHosDeptOpenId(String hosDeptOpenId) {
        this.hosDeptOpenId = hosDeptOpenId;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setHosOpenId(String hosOpenId) {
        this.hosOpenId = hosOpenId;
    }

    public void setHosProvince(String hosProvince) {
        this.hosProvince = hosProvince;
    }

    public void setHosProvinceId(long hosProvinceId) {
        this.hosProvinceId = hosProvinceId;
    }

    public void setInfoCertified(int infoCertified) {
        this.infoCertified = infoCertified;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Accepts any int, so values other than 0 and 1 are kept as given.
     */
    public void setIsAuthed(int isAuthed) {
        this.isAuthed = isAuthed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedalNum(int medalNum) {
        this.medalNum = medalNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRefereeCode(String refereeCode) {
        this.refereeCode = refereeCode;
    }

    /**
     * A null sex is kept as null.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }
}
