/*
 * Mutable prescription record holding patient, doctor, signature, refusal, invalidation and
 * closing details plus a list of drugs; each PrescriptionDrug carries product data and one nested
 * DrugDosage for quantity and intake instructions. Boxed fields can stay null, while amount and
 * status default to 0.
 */
package data.recipe;

import java.util.List;

public class Prescription {
    public Long id;
    public String openId, orderOpenId, patientOpenId, diseaseOpenId, patientName, docSignature, docOpenId,
            docSignatureTime, refuseOpenId, buyMedicineApplyOpenId, created, expirationDate;
    public int amount;
    public int status;
    public String diagnosis;
    public String patientBirth, patientCardType, patientCardNo;
    public Integer patientSex, patientAge, recipeTerm;
    /**
     * refuseReason and refuseRemark start empty, but refuseName and refuseDate start null.
     */
    public String refuseName, refuseReason = "", refuseRemark = "", refuseDate;
    /**
     * All four reason and remark strings start empty, never null.
     */
    public String invalidReason = "", invalidRemark = "", closedReason = "", closedRemark = "";
    public List<PrescriptionDrug> drugList;
    public Integer level;
    /**
     * Pharmacist and drug-check signatures sit beside their own signature times, separate from the
     * doctor's above.
     */
    public String chiefComplaint, pharmacist, pharmacistSignature, pharmacistSignatureTime, drugChecker, drugCheckSignature, drugCheckSignatureTime, signatureTime;

    public static class PrescriptionDrug {
        public Long id, classificationId;
        public Integer price, level ,status;
        public String prescriptionOpenId;
        public String productName, name;
        public String producer;
        public String sku;
        public String content;
        public String remark;
        public String cover;
        public String useUnit;
        public String saleUnit;
        public String classificationName;

        /**
         * Dosage details for this drug; null until assigned.
         */
        public DrugDosage medicineDrugApplyModel;

        public static class DrugDosage {
            public Integer num;
            public String drugConsume, singleDose, singleDoseUnit, takingDays, takingMethod, takingTime, unit,remark;
            public String sku;
            /**
             * List of unit choices for singleDoseUnit; may be null.
             */
            public List<String> singleDoseUnitList;
        }
    }
}
