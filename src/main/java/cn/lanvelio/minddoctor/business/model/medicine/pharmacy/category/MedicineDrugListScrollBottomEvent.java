/*
 * Event that adds only a nullable Long classification id on top of PageResult.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class MedicineDrugListScrollBottomEvent extends PageResult {
    private Long classificationId;

    public Long getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(Long classificationId) {
        this.classificationId = classificationId;
    }
}
