/*
 * Carries a doctor's profile, with names, hospital and department identifiers, certification and
 * level codes, introductions and follow status, and moves it between Android components through
 * Parcel. The Parcel constructor reads fields in the order writeToParcel writes them, an order
 * that differs from the declaration order. CREATOR sends unparcelling through that constructor.
 * Comment embeds one of these, so this layout is also nested inside Comment's Parcel data. The
 * remaining methods are plain accessors.
 */
package cn.lanvelio.minddoctor.business.model.common.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息
 */
public class DoctorInfo implements Parcelable {

    private String docName;

    private String docOpenId;

    private String head;

    private String hosDeptName;

    private String hosName;

    private String hosOpenId;
    private String postName;
    // 性别
    private String sex;
    // 医生职业OPEN ID
    private String postId;
    // 医生所在科室
    private String hosDeptOpenId;

    // 0-未认证 1-认证中 2-已认证
    private int certified;
    // 医生级别 0-无级别 1-实习生
    private int level;

    private String hosIntro; // 医院介绍
    private String teacherIntro;
    private String hosDeptIntro; // 科室介绍
    // 简介
    private String simpleIntro;

    // 外链页链接
    private String fullIntro;
    //拼音
    private String pinyin;

    private int attented; // 是否关注 0:未关注 1:已关注

    /**
     * Leaves every String null and every int 0; Comment uses this constructor for its default
     * doctor.
     */
    public DoctorInfo() {
    }

    /**
     * Reads in writeToParcel's order, starting with the three introduction strings; a string
     * written as null reads back as null.
     */
    public DoctorInfo(Parcel in) {
        hosIntro = in.readString();
        teacherIntro = in.readString();
        hosDeptIntro = in.readString();
        docName = in.readString();
        postName = in.readString();
        hosDeptName = in.readString();
        docOpenId = in.readString();
        head = in.readString();
        hosName = in.readString();
        sex = in.readString();
        postId = in.readString();
        hosDeptOpenId = in.readString();
        hosOpenId = in.readString();
        certified = in.readInt();
        level = in.readInt();
        simpleIntro = in.readString();
        fullIntro = in.readString();
        pinyin = in.readString();
        attented = in.readInt();
    }

    /**
     * Returns the same instance as the public CREATOR field.
     */
    public static Creator<DoctorInfo> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, not the declaration order, is the Parcel layout; a new field must go in at
        // the same position here and in the constructor, or every later value is read into the
        // wrong field.
        dest.writeString(hosIntro);
        dest.writeString(teacherIntro);
        dest.writeString(hosDeptIntro);
        dest.writeString(docName);
        dest.writeString(postName);
        dest.writeString(hosDeptName);
        dest.writeString(docOpenId);
        dest.writeString(head);
        dest.writeString(hosName);
        dest.writeString(sex);
        dest.writeString(postId);
        dest.writeString(hosDeptOpenId);
        dest.writeString(hosOpenId);
        // The int codes are copied as they stand, with no range check, so values of certified,
        // level or attented outside the listed codes come back unchanged.
        dest.writeInt(certified);
        dest.writeInt(level);
        dest.writeString(simpleIntro);
        dest.writeString(fullIntro);
        dest.writeString(pinyin);
        dest.writeInt(attented);
    }

    public int getAttented() {
        return attented;
    }

    public int getCertified() {
        return certified;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocOpenId() {
        return docOpenId;
    }

    public String getFullIntro() {
        return fullIntro;
    }

    public String getHead() {
        return head;
    }

    public String getHosDeptIntro() {
        return hosDeptIntro;
    }

    public String getHosDeptName() {
        return hosDeptName;
    }

    public String getHosDeptOpenId() {
        return hosDeptOpenId;
    }

    public String getHosIntro() {
        return hosIntro;
    }

    public String getHosName() {
        return hosName;
    }

    public String getHosOpenId() {
        return hosOpenId;
    }

    public int getLevel() {
        return level;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public String getSex() {
        return sex;
    }

    public String getSimpleIntro() {
        return simpleIntro;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setAttented(int attented) {
        this.attented = attented;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocOpenId(String docOpenId) {
        this.docOpenId = docOpenId;
    }

    public void setFullIntro(String fullIntro) {
        this.fullIntro = fullIntro;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHosDeptIntro(String hosDeptIntro) {
        this.hosDeptIntro = hosDeptIntro;
    }

    public void setHosDeptName(String hosDeptName) {
        this.hosDeptName = hosDeptName;
    }

    public void setHosDeptOpenId(String hosDeptOpenId) {
        this.hosDeptOpenId = hosDeptOpenId;
    }

    /**
     * The parameter is named hospitalIntro, but it sets hosIntro.
     */
    public void setHosIntro(String hospitalIntro) {
        this.hosIntro = hospitalIntro;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setHosOpenId(String hosOpenId) {
        this.hosOpenId = hosOpenId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSimpleIntro(String simpleIntro) {
        this.simpleIntro = simpleIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    /**
     * Entry point used by the Parcel framework; it delegates to the Parcel constructor and
     * allocates empty arrays.
     */
    public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel source) {
            return new DoctorInfo(source);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            return new DoctorInfo[size];
        }
    };
}
