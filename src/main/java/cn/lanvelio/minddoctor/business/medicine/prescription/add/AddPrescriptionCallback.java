/*
 * Listener that receives the new prescription id after AddPrescriptionRequest's "commit" request
 * succeeds.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.add;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface AddPrescriptionCallback extends RequestListener {
    void onPrescriptionAdded(String prescriptionId);
}
