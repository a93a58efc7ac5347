/*
 * Contract through which the presenter hands a parsed medicine list to the screen, on top of the
 * general request listener.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.list;

import app.medicine.MedicineListResult;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MedicineListView extends RequestListener {
    /**
     * 请求成功，药品列表信息
     */
    void showMedicineList(MedicineListResult resp);
}
