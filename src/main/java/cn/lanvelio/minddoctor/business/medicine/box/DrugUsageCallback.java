/*
 * Listener that receives the parsed usage-and-dosage options once the dictionary request succeeds,
 * on top of RequestListener's own methods.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DrugUsageCallback extends RequestListener {
    /**
     * 药品用法用量加载完成
     */
    public void onDrugUsageLoaded(MedicineDrugOptions data);
}
