/*
 * Delivers one loaded application detail; request callbacks come from RequestListener.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import app.prescription.PrescriptionRequest;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MedicineApplyDetailView extends RequestListener {
    void onDetailLoaded(PrescriptionRequest detailModel);
}
