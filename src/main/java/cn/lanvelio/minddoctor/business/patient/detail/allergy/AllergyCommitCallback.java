/*
 * Submits allergy-history edits through PatientApi and tells a MedicalEditView when a save
 * succeeds. Both static starters tag their callback "commit", and onSuccess responds to that flag
 * alone by calling onSaveSuccess after the base handling.
 */
package cn.lanvelio.minddoctor.business.patient.detail.allergy;

import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.business.patient.detail.edit.MedicalEditView;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AllergyCommitCallback extends BaseRequestCallback {

    private MedicalEditView callback;

    protected AllergyCommitCallback(String requestFlag, MedicalEditView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        this.callback=callback;
    }

    @Override
    public void onSuccess(JSONObject obj) throws JSONException {
        super.onSuccess(obj);
        // Any other flag gets only the base handling.
        switch (mRequestFlag) {
            case "commit":
                this.callback.onSaveSuccess();
                break;

        }
    }

    //过敏史
    public static void saveAllergyHistory(String patientOpenId, String allergyHistory, MedicalEditView callback) {
        // The activity passes its recordId here, and the JSON goes to remarkPatient.
        new PatientApi().remarkPatient(patientOpenId, allergyHistory, new AllergyCommitCallback("commit", callback));
    }

    //更新病程字段
    public static void updateDiseaseField(String diseaseOpenId, String key, String value, MedicalEditView callback) {
        // Writes the value under the named field of the disease course; the activity uses the key
        // "allergyHistory".
        new PatientApi().saveMedicalRecord(diseaseOpenId, key, value, new AllergyCommitCallback("commit", callback));
    }
}
