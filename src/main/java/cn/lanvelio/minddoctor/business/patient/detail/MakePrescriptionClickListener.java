/*
 * Starts prescribing for the record held by the owning TabSelectedListener by passing its
 * diseaseOpenId and the activity to DiseaseRequestCallback.openDisease.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

class MakePrescriptionClickListener implements View.OnClickListener {
    final TabSelectedListener parent;

    MakePrescriptionClickListener(final TabSelectedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        DiseaseRequestCallback.openDisease(parent.medicalModel.diseaseOpenId, parent.activity);
    }
}
