/*
 * Plain data holder for a prescription and its patient, with the prescribed lines kept as
 * PrescriptionItem objects in prescriptionDtoList.
 */
package app.prescription;

import java.util.List;

/**
 * 处方。
 */
public class PrescriptionRequest {

    /**
     * String fields start as empty strings, while the Integer, Boolean and List fields start as
     * null, so callers must check those for null before use.
     */
    public String created = "";

    public String diseaseOpenId = "";

    public Integer drugAmount;

    public List<String> files;

    public String openId = "";

    public String patientAgeStr = ""; // 患者年龄字符串。
    public Integer patientAge; // 患者年龄。

    public String patientCardNo = "";

    public String patientCardType = "";

    public String patientName = "";

    public Integer patientSex;

    public String patientOpenId = "";

    // 接诊状态。
    public Integer receptionStatus;

    public String refuseReason = "";

    public String remark = "";

    public List<PrescriptionItem> prescriptionDtoList; // 开的处方。

    public String symptom = "";

    public Integer status;

    public Boolean submitted; // 是否已提交。

}
