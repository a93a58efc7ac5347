/*
 * Sends patient and disease-course requests through PatientApi and routes each successful reply to
 * a MedicalView. Every static starter builds a fresh callback tagged with a request flag and hands
 * it to one PatientApi call. When the reply arrives, onSuccess switches on that flag to decide how
 * to read the "data" field and which MedicalView method to call. The flag and the view are the
 * only state a callback carries, so a starter and its case in the switch must use the same string.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import cn.lanvelio.minddoctor.business.model.patient.DiseaseConsultationModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem;
import cn.lanvelio.minddoctor.business.model.patient.PatientProfileModel;
import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DiseaseRequestCallback extends BaseRequestCallback {

    /**
     * Flags for the record, medical and consultation queries. Their values differ from the literal
     * "commitMEDICAL" and "commitCONSULTATION" flags, so each one reaches its own case in
     * onSuccess.
     */
    public final static String FLAG_REFRESH_RECORD = "refreshdiseaseRecord";
    public final static String FLAG_COMMIT_MEDICAL = "commitdiseaseMedical";
    public final static String FLAG_COMMIT_CONSULTATION = "commitdiseaseConsultation";

    /**
     * View that receives the parsed result; the same object is also handed to the base class.
     */
    private MedicalView patientCallback;

    protected DiseaseRequestCallback(String requestFlag, MedicalView patientCallback) {
        super(patientCallback);
        // The flag must be set here, before any reply comes back, because onSuccess reads it to
        // pick a branch.
        this.mRequestFlag = requestFlag;
        this.patientCallback = patientCallback;
    }

    @Override
    public void onSuccess(JSONObject obj) throws JSONException {
        // The base class handles the reply first; the switch below only adds the step for this
        // flag.
        super.onSuccess(obj);

        // A flag with no matching case gets only the base handling.
        switch (mRequestFlag) {
            // Both appointment-based queries read "data" as a plain string, the appointment
            // number, and report it through the same view method.
            case "commitCONSULTATION":
                String appointmentNo = obj.getString("data");
                patientCallback.diseaseRecordMedicalSuccess(appointmentNo);
                break;
            case "commitMEDICAL":
                appointmentNo = obj.getString("data");
                patientCallback.diseaseRecordMedicalSuccess(appointmentNo);
                break;
            // Cancel, reopen and finish read nothing from the reply; each only changes view state.
            case "commitCANCEL"://取消订单
                patientCallback.showEmptyState();
                break;
            case "commitOPEN"://重新开启病程
                patientCallback.hideProgress();
                break;
            case "commitFINISH"://结束病程
                patientCallback.dismissLoading();
                break;
            // "init" and "refresh" both parse "data" into a PatientProfileModel, so the first load
            // and a reload render the same way.
            case "init":
            case "refresh":
                PatientProfileModel patient = JSON.parseObject(obj.getString("data"), PatientProfileModel.class);
                patientCallback.showDiseaseDetail(patient);
                break;

            case FLAG_REFRESH_RECORD:

                // Record lists arrive nested: "data" is an object whose "records" field holds the
                // array that is parsed into DiseaseOrderItem entries.
                JSONObject data = obj.getJSONObject("data");
                String records = data.getString("records");
                List<DiseaseOrderItem> patientList = JSON.parseArray(records,
                        DiseaseOrderItem.class);
                patientCallback.showDiseaseChecks(patientList);
                break;
            case FLAG_COMMIT_MEDICAL:
                DiseaseMedicalModel model = JSON.parseObject(obj.getString("data"), DiseaseMedicalModel.class);
                patientCallback.showMedicalRecord(model);
                break;
            case FLAG_COMMIT_CONSULTATION:
                DiseaseConsultationModel consultationModel = JSON.parseObject(obj.getString("data"), DiseaseConsultationModel.class);
                patientCallback.showConsultation(consultationModel);
                break;

        }


    }

    /**
     * Uses FLAG_COMMIT_CONSULTATION, so the reply is parsed into a DiseaseConsultationModel rather
     * than read as an appointment number.
     */
    public static void saveConsultation(String diseaseOpenId, MedicalView patientCallback) {
        new PatientApi().queryConsultation(diseaseOpenId,
                new DiseaseRequestCallback(DiseaseRequestCallback.FLAG_COMMIT_CONSULTATION,
                        patientCallback));
    }

    public static void saveMedical(String diseaseOpenId, MedicalView patientCallback) {
        new PatientApi().queryMedical(diseaseOpenId,
                new DiseaseRequestCallback(FLAG_COMMIT_MEDICAL, patientCallback));
    }


    public static void refreshRecords(String patientOpenId, MedicalView patientCallback) {
        new PatientApi().queryDiseaseRecords(patientOpenId,
                new DiseaseRequestCallback(FLAG_REFRESH_RECORD, patientCallback));
    }

    /**
     * Tagged "commitCONSULTATION", so the reply's "data" is passed on as an appointment number,
     * unlike saveConsultation.
     */
    public static void finishConsultation(String appointmentOpenId, MedicalView patientCallback) {
        new PatientApi().queryConsultationByAppointment(appointmentOpenId,
                new DiseaseRequestCallback("commitCONSULTATION", patientCallback));
    }

    public static void finishDisease(String diseaseOpenId, MedicalView patientCallback) {
        new PatientApi().finishDisease(diseaseOpenId,
                new DiseaseRequestCallback("commitFINISH", patientCallback));
    }

    public static void finishMedical(String appointmentOpenId, MedicalView patientCallback) {
        new PatientApi().queryMedicalByAppointment(appointmentOpenId,
                new DiseaseRequestCallback("commitMEDICAL", patientCallback));
    }

    public static void openDisease(String diseaseOpenId, MedicalView patientCallback) {
        new PatientApi().pelvoDex(diseaseOpenId,
                new DiseaseRequestCallback("commitOPEN", patientCallback));
    }


    public static void cancelOrder(String orderOpenId, MedicalView patientCallback) {
        new PatientApi().cancelOrder(orderOpenId,
                new DiseaseRequestCallback("commitCANCEL", patientCallback));
    }


    /**
     * initDetail and refreshDetail send the same query and differ only in their flag; both end in
     * showDiseaseDetail.
     */
    public static void initDetail(String patientOpenId, MedicalView patientCallback) {
        new PatientApi().queryPatient(patientOpenId,
                new DiseaseRequestCallback("init", patientCallback));
    }

    public static void refreshDetail(String patientOpenId, MedicalView patientCallback) {
        new PatientApi().queryPatient(patientOpenId,
                new DiseaseRequestCallback("refresh", patientCallback));
    }
}
