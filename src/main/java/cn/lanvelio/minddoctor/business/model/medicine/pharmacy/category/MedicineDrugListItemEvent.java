/*
 * Serializable event carrying one MedicineDrugModel, which starts as a new empty instance so the
 * getter stays non-null until it is replaced.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

import java.io.Serializable;

public class MedicineDrugListItemEvent extends PageResult implements Serializable {

    private MedicineDrugModel medicineDrugModel = new MedicineDrugModel();

    public MedicineDrugModel getMedicineDrugModel() {
        return medicineDrugModel;
    }

    public void setMedicineDrugModel(MedicineDrugModel medicineDrugModel) {
        this.medicineDrugModel = medicineDrugModel;
    }
}
