/*
 * Asks for confirmation before a medical reception appointment is cancelled. It matches the
 * consultation version except for the message text and the first boolean flag passed to the popup,
 * and it sends popup clicks to CancelMedicalConfirmListener.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

import cn.lanvelio.minddoctor.framework.util.PopupUtils;

class CancelMedicalClickListener implements View.OnClickListener {
    final PatientDetailActivity activity;
    final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem consultation;

    CancelMedicalClickListener(final PatientDetailActivity activity,
                               final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem consultation) {
        this.activity = activity;
        this.consultation = consultation;
    }

    @Override
    public void onClick(View view) {
        PopupUtils.showOneOrTwoButtonPopup(
                activity, "取消确认", "确认取消本次接诊？", "再考虑考虑",
                "确认取消", true, false,
                new CancelMedicalConfirmListener(this));
    }
}
