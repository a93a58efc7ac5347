/*
 * Callback that receives the MedicineDrugApplyModel chosen for a drug.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;

public interface MedicineDrugApplyListener {

    void onDrugSelected(MedicineDrugApplyModel selectedDrugApplyModel);

}
