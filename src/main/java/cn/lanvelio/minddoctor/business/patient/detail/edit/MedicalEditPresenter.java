/*
 * Saves one medical record field through PatientApi. Each submit builds a fresh presenter flagged
 * "commit" and uses it as the request's callback. Its onSuccess then tells the view that the save
 * finished.
 */
package cn.lanvelio.minddoctor.business.patient.detail.edit;

import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MedicalEditPresenter extends BaseRequestCallback {
    private MedicalEditView view;

    protected MedicalEditPresenter(String requestFlag, MedicalEditView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        view = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);

        // Only "commit" replies reach the view, and submit always uses that flag.
        switch (mRequestFlag) {
            case "commit":
                view.onSaveSuccess();
                break;
        }
    }

    public static void submit(String diseaseOpenId, String key, String value, MedicalEditView callback) {
        new PatientApi().saveMedicalRecord(diseaseOpenId, key, value, new MedicalEditPresenter("commit", callback));
    }
}
