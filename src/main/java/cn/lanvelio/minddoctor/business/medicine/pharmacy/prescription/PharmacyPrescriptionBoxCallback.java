/*
 * Listener that receives the drug list of a prescription box once a PharmacyPrescriptionBoxRequest
 * tagged "init" or "refresh" succeeds.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.prescription;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface PharmacyPrescriptionBoxCallback extends RequestListener {
    void onPrescriptionBoxesLoaded(List<MedicineDrugModel> list);
}
