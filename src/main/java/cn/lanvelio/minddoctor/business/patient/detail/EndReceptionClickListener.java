/*
 * Ends reception of the record held by the owning TabSelectedListener by passing its diseaseOpenId
 * and the activity to DiseaseRequestCallback.finishDisease.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.view.View;

class EndReceptionClickListener implements View.OnClickListener {
    final TabSelectedListener parent;

    EndReceptionClickListener(final TabSelectedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        DiseaseRequestCallback.finishDisease(parent.medicalModel.diseaseOpenId, parent.activity);
    }
}
