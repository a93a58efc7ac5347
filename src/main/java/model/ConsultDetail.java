/*
 * Plain data holder for an appointment consultation's details, with the symptom files kept as a
 * list of strings.
 */
package model;

import java.util.List;

/**
 * 预约咨询详情：时长、方式、病情描述与相关文件
 */
public class ConsultDetail {
    public String appointmentTime;
    /** ALL 不限，AUDIO 音频，VIDEO 视频 */
    public String docItemExt;
    public String symptomDesc;
    public List<String> symptomDescFile;

    public ConsultDetail() {
    }
}
