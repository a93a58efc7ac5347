/*
 * Asks for confirmation before a consultation appointment is cancelled. A click opens a two-button
 * popup with a "keep" label and a "confirm" label. The popup's clicks go to
 * CancelConsultationConfirmListener, which reads the activity and appointment held here.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

import cn.lanvelio.minddoctor.framework.util.PopupUtils;

class CancelConsultationClickListener implements View.OnClickListener {
    final PatientDetailActivity activity;
    final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem consultation;

    CancelConsultationClickListener(final PatientDetailActivity activity,
                                    final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem consultation) {
        this.activity = activity;
        this.consultation = consultation;
    }

    @Override
    public void onClick(View view) {
        PopupUtils.showOneOrTwoButtonPopup(
                activity, "取消确认", "确认取消本次咨询？", "再考虑考虑",
                "确认取消", false, false,
                new CancelConsultationConfirmListener(this));
    }
}
