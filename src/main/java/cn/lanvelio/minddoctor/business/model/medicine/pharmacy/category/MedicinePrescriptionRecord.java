/*
 * Record of one evaluation. It holds an edit flag, an expiry flag, a signature, the org, and
 * clinical history and check text fields, plus a list of prescriptions. Each prescription groups
 * drug lines with an amount and a num. Each drug line carries dosing, pricing and identity fields.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.util.List;

public class MedicinePrescriptionRecord {

    public boolean canEdit;
    public int evaluationRecordId;
    public String recordTime;
    public String docSignature;
    public String orgName;
    public String diseaseOpenId;
    public String docItemType;
    public String chiefComplaint;
    public String diagnosis;
    public String medicalCheck;
    public String mentalCheck;
    public String refOpenId;
    public String symptomDesc;
    /**
     * The element type is a wildcard, so items come back as plain Object and callers must cast
     * them.
     */
    public List<?> symptomDescFile;
    public String treatmentAdvice;
    public int status;
    public boolean expiresFlag;
    public String currentMedicalHistory;
    public String pastHistory;
    public String marriageChildbearingHis;
    public String personalHistory;
    public String familyHistory;
    public String allergyHistory;
    public String labCheck;
    public List<MedicinePrescription> prescriptionList;

    /**
     * Groups drug lines with int amount and num, which default to zero when absent.
     */
    public static class MedicinePrescription {
        public List<PrescriptionDrug> list;
        public int amount;
        public int num;

        /**
         * Drug line in which price, num, id, level and classificationId are ints, while dose, days
         * and unit values stay strings.
         */
        public static class PrescriptionDrug {

            public String prescriptionOpenId;
            public String takingDays;
            public String drugConsume;
            public String cover;
            public int classificationId;
            public int price;
            public String name;
            public String unitOf;
            public String unit;
            public String takingTime;
            public String singleDoseUnit;
            public String standard;
            public String sku;
            public int num;
            public String takingMethod;
            public String producer;
            public int level;
            public String remark;
            public int id;
            public String singleDose;
        }
    }
}
