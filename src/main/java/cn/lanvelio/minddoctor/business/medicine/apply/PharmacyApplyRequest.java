/*
 * Submits a list of requested drugs for a disease record and passes the server's reply to a
 * PharmacyApplyView. The static submit builds a PharmacyApplyService and a request tagged
 * "commit", and that request is the response callback. On success, the reply's "data" string
 * reaches onApplyResult.
 */
package cn.lanvelio.minddoctor.business.medicine.apply;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PharmacyApplyRequest extends BaseRequestCallback {
    private PharmacyApplyView callback;

    protected PharmacyApplyRequest(String requestFlag, PharmacyApplyView pharmacyApplyView) {
        super(pharmacyApplyView);
        this.mRequestFlag = requestFlag;
        callback = pharmacyApplyView;
    }

    public static void submit(String diseaseOpenId, List<MedicineDrugApplyModel> medicineList,
                              PharmacyApplyView callback) {
        PharmacyApplyService service = new PharmacyApplyService();
        PharmacyApplyRequest request = new PharmacyApplyRequest("commit", callback);
        service.submitPrescription(diseaseOpenId, medicineList, request);
    }

    @Override
    public void onSuccess(JSONObject jo) throws JSONException {
        super.onSuccess(jo);
        // The flags "init", "refresh", "loadMore" and "commit" all take the same path; any other
        // flag ignores the reply.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "loadMore":
            case "commit":
                String data = jo.getString("data");
                callback.onApplyResult(data);
                break;
            default:
                break;
        }
    }

}
