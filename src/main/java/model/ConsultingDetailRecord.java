/*
 * Holds one question's detail as public fields; the Integer fields are boxed, so they stay null
 * until a value is assigned, not zero.
 */
package model;

import java.util.List;

/**
 * 问题详情（/appDoctor/dr/question/detail 的 data.record）：患者信息、问题内容与图片、状态（-3 已退款，0 待回复，1 已处理）、
 * 退款原因、回复截止时间（yyyy/MM/dd HH:mm:ss）
 */
public class ConsultingDetailRecord {
    public Integer status;
    public String refundReason;
    public String content;
    public String patientName;
    public Integer patientSex;
    public Integer patientAge;
    public String patientCardType;
    public String patientCardNo;
    public String symptomDesc;
    public List<String> imgList;
    public String created;
    public String limitTime;
}
