/*
 * One page of patient candidates plus the counters that place it in the full result; the counters
 * are plain values and nothing here ties them to the records list.
 */
package cn.lanvelio.minddoctor.business.model.patient;

import java.util.List;

public class PagedPatientList {
    public int total;
    public int size;
    public int current;
    public int pages;
    public List<PatientCandidate> records;

    /**
     * Fields start as empty strings or 0 when built through the constructor, so such an instance
     * shows no nulls in them.
     */
    public static class PatientCandidate {
        public Integer sex = 0;
        public String name = "";
        public String ageStr = "";
        public String diagnosis = "";
        public String serviceTime = "";
        // 是否受邀请
        public boolean invited;
        // 年龄信息
        public Integer age = 0;
        // 头像
        public String head = "";
        // 城市
        public String city = "";
        // 疾病名称
        public String diseaseName = "";
        public String openId = "";
    }
}
