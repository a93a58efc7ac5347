/*
 * Event carrying a classification id and the drug lists for it. The lists start as an empty
 * MedicineDrugLists, so the getter returns a non-null value until the setter is given null.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class MedicineDrugCategoryEvent extends PageResult {

    private Long mClassificationId ;
    private MedicineDrugLists mMedicineDrugLists = new MedicineDrugLists();

    public Long getmClassificationId() {
        return mClassificationId;
    }

    public MedicineDrugLists getmMedicineDrugLists() {
        return mMedicineDrugLists;
    }

    public void setmClassificationId(Long mClassificationId) {
        this.mClassificationId = mClassificationId;
    }

    public void setmMedicineDrugLists(MedicineDrugLists mMedicineDrugLists) {
        this.mMedicineDrugLists = mMedicineDrugLists;
    }
}
