/*
 * Holds a doctor's detailed profile as a plain mutable object with public fields: identity and
 * contact strings, hospital, department and organization references, counts, and lists of service
 * items, selectable crowd options, sicknesses and hospitals, plus share info. Most strings start
 * empty and counters zero, so screens can read them before data arrives. Ids, levels, certified
 * and the lists start null. Two nested classes describe a single service item and a label/value
 * option.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.home.ShareInfo;

/**
 * 医生详细信息
 */

public class DoctorInfo2 {
    /**
     * Boxed and never given a default, so it stays null until set; unboxing a null Integer throws.
     */
    public Integer certified;
    public Integer consultationNum = 0;
    public String email = "";
    public String goodAt = "";
    public String goodAtCrowd = "";
    public String head = "";
    public String hosDeptName = "";
    public String hosName = "";
    public String orgName = "";
    //来自的机构
    public String hosOpenId = "";//机构的openid
    public String introduction = "";
    public String mobile = "";
    public String name = "";
    public String openId = "";
    public String postName = "";
    public String qualification = "";
    public Integer sex = 0;
    public String birth = "";
    public String cardNo = "";
    public String cardType = "";

    public Integer workHour = 0;
    public Integer workYear = 0;
    public String sexName = "";
    public List<SelectableOption> goodAtCrowdList;
    public Long hosDeptId; //科室id
    public Long orgId;
    public Long postId; //职位id
    public List<DoctorServiceItem> itemList;
    public Integer doctorLevel;
    public Integer doctorType;
    public Integer recommendLevel;
    public List<Sickness2> sicknessList;
    public List<HospitalListBean> hospitalList;
    public ShareInfo share;

    //服务项
    public static class DoctorServiceItem {
        /**
         * Id and status are boxed and not set by the constructor, so both start null.
         */
        public String doctorItemType;
        public Long id;//服务项目id
        public String priceDesc; // 价格描述
        public String remark;//备注
        public Integer status;
        public String title; // 名称

        /**
         * Not set by the constructor, so it starts false.
         */
        public boolean edit;//是否编辑状态

        /**
         * Only the four strings get defaults here; the boxed fields stay null.
         */
        public DoctorServiceItem() {
            doctorItemType = "";
            priceDesc = "";
            remark = "";
            title = "";
        }
    }


    //擅长人群选项
    public static class GoodAtCrowdOption {
        public String label;
        public String val;

        public GoodAtCrowdOption() {
            label = "";
            val = "";
        }
    }

    /**
     * Field initializers run before this body, so birth, cardNo and cardType are already empty
     * even though they are not listed here. Ids, levels and lists stay null.
     */
    public DoctorInfo2() {
        consultationNum = 0;
        email = "";
        goodAt = "";
        goodAtCrowd = "";
        head = "";
        hosDeptName = "";
        hosName = "";
        orgName = "";
        hosOpenId = "";
        introduction = "";
        mobile = "";
        name = "";
        openId = "";
        postName = "";
        qualification = "";
        sex = 0;

        workHour = 0;
        workYear = 0;
        sexName = "";
    }




}
