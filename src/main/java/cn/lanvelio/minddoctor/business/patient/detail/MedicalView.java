/*
 * Callback contract through which the patient detail screen receives loaded data: the medical
 * record, consultation info, shared check orders and the patient profile. It also has an
 * empty-state call, two separate loading-dismissal calls and a success call that carries a disease
 * open id as a plain string. It extends RequestListener, so implementers must satisfy that
 * interface as well.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import cn.lanvelio.minddoctor.business.model.patient.DiseaseConsultationModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem;
import cn.lanvelio.minddoctor.business.model.patient.PatientProfileModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface MedicalView extends RequestListener {
    /**
     * 显示病历单
     * @param medicalModel
     */
    void showMedicalRecord(DiseaseMedicalModel medicalModel);

    /**
     * 显示诊间信息
     * @param diseaseOrderModel
     */
    void showConsultation(DiseaseConsultationModel diseaseOrderModel);

    /**
     * 显示共用检查化验单
     * @param orderItemList
     */
    void showDiseaseChecks(List<DiseaseOrderItem> orderItemList);

    /**
     * 显示病例详情
     * @param patientProfile 病例详情
     */
    void showDiseaseDetail(PatientProfileModel patientProfile);
    /**
     * 显示空白页
     */
    void showEmptyState();

    void dismissLoading();

    void hideProgress();

    void diseaseRecordMedicalSuccess(String diseaseOpenId);
}
