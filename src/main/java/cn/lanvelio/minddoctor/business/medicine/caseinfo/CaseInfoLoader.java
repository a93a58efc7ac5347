/*
 * Wraps a medical-record fetch in a request callback tagged init or refresh. It parses the
 * response's data field into a MedicinePrescriptionRecord with fastjson and passes it to the
 * view's showMedicalRecord. The static helpers create a new service and a new loader per call, so
 * each request carries its own flag.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicinePrescriptionRecord;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class CaseInfoLoader extends BaseRequestCallback {

    private CaseInfoView callback;

    protected CaseInfoLoader(String requestFlag, CaseInfoView responseCallback) {
        super(responseCallback);
        // mRequestFlag comes from the base callback and chooses the branch in onSuccess.
        mRequestFlag = requestFlag;
        this.callback = responseCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // The base handling runs first, before the record is parsed.
        super.onSuccess(response);
        // Both known flags parse and deliver the record the same way; any other flag drops the
        // response.
        switch (mRequestFlag) {
            case "init":
                MedicinePrescriptionRecord record = JSON.parseObject(response.getString("data"), MedicinePrescriptionRecord.class);
                callback.showMedicalRecord(record);
                break;
            case "refresh":
                MedicinePrescriptionRecord record2 = JSON.parseObject(response.getString("data"), MedicinePrescriptionRecord.class);
                callback.showMedicalRecord(record2);
                break;
        }
    }

    public static void loadCaseInfo(String diseaseOpenId, CaseInfoView responseCallback) {
        MedicalRecordService service = new MedicalRecordService();
        service.fetchMedicalRecord(diseaseOpenId, new CaseInfoLoader("init", responseCallback));
    }

    public static void refreshCaseInfo(String diseaseOpenId, CaseInfoView responseCallback) {
        MedicalRecordService service = new MedicalRecordService();
        service.fetchMedicalRecord(diseaseOpenId, new CaseInfoLoader("refresh", responseCallback));
    }
}
