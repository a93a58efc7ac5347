/*
 * Listener told, with no payload, that UpdatePrescriptionRequest's commit has succeeded.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.update;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface UpdatePrescriptionCallback extends RequestListener {
    void onPrescriptionUpdated();
}
