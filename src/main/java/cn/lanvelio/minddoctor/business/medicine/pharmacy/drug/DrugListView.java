/*
 * Callback that receives a parsed drug page, in addition to the general request listener events.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DrugListView extends RequestListener {

    void showDrugList(MedicineDrugPageRecords medicineDrugPageRecords);
}
