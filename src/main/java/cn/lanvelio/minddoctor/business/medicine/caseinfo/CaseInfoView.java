/*
 * Contract through which CaseInfoLoader delivers a parsed record, alongside the inherited request
 * listener methods.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicinePrescriptionRecord;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface CaseInfoView extends RequestListener {

    void showMedicalRecord(MedicinePrescriptionRecord record);

}
