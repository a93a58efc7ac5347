/*
 * Receives notice that a medical record field was saved.
 */
package cn.lanvelio.minddoctor.business.patient.detail.edit;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MedicalEditView extends RequestListener {
    void onSaveSuccess();
}
