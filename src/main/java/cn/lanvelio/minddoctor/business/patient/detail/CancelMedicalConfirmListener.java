/*
 * Handles clicks from the cancel-reception popup. A click on the view with id button2 cancels the
 * order named by the appointment's orderOpenId; any other click is ignored here.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

import cn.lanvelio.minddoctor.R;

class CancelMedicalConfirmListener implements View.OnClickListener {
    final CancelMedicalClickListener parent;

    CancelMedicalConfirmListener(final CancelMedicalClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button2) {
            DiseaseRequestCallback.cancelOrder(parent.consultation.orderOpenId, parent.activity);
        }
    }
}
