package cn.lanvelio.minddoctor.business.model.mine.info;

import java.util.List;

/**
 * 注册接口的请求对象。
 */

public class DoctorProfileRequest {

    //姓名
    public String name;
    //医生类型(1.执业 0.顾问)
    public int isDoctor;
    //是否专家顾问
    public int isConsultant;
    //性别（1：男，2：女，默认男）
    public int sex;
    //头像(已上传)
    public String head;
    //服务项目
    public String goodAt;
    //执业简介
    public String introduction;
    //科室id
    public Long hosDeptId;
    //科室名称
    public String hosDeptName;
    //机构名称
    public String hosName;
    //职称（子级）
    public Long postId;
    //openid
    public Long openId;
    //执业资格
    public String qualification;
    //省份
    public Long provinceId;
    //城市
    public Long cityId;
    //区县
    public Long areaId;
    //关联问卷
    public List<Sickness2> sicknessList;
    //选择机构
    public Long orgId;
    /**
     * orgName, hosOpenId and the other reference fields stay null until set. The int fields, sex
     * included, start at 0.
     */
    public String orgName;
    public String hosOpenId;

}
