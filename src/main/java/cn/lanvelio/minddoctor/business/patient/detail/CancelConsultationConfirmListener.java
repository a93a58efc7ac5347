/*
 * Handles clicks from the cancel-consultation popup. Only the view with id button2 cancels,
 * passing the appointment's orderOpenId and the parent's activity to
 * DiseaseRequestCallback.cancelOrder; any other click does nothing here.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

import cn.lanvelio.minddoctor.R;

class CancelConsultationConfirmListener implements View.OnClickListener {
    final CancelConsultationClickListener parent;

    CancelConsultationConfirmListener(final CancelConsultationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button2) {
            DiseaseRequestCallback.cancelOrder(parent.consultation.orderOpenId, parent.activity);
        }
    }
}
