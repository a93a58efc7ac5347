/*
 * Submits a new prescription and reports the id the server returns. commitPrescription builds the
 * service and a request tagged "commit", then sends the disease id and the drug list. onSuccess
 * reads the data field as a string and passes it to onPrescriptionAdded.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.add;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class AddPrescriptionRequest extends BaseRequestCallback {

    private AddPrescriptionCallback callback;

    protected AddPrescriptionRequest(String requestFlag, AddPrescriptionCallback AddPrescriptionCallback) {
        super(AddPrescriptionCallback);
        mRequestFlag = requestFlag;
        callback = AddPrescriptionCallback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        // All four tags share one branch, so the id is read the same way whichever of them the
        // request carries.
        switch (mRequestFlag) {
            case "loadMore":
            case "refresh":
            case "init":
            case "commit":
                // Here data is a plain string holding the id itself, not an object.
                String prescripeId= data.getString("data");
                callback.onPrescriptionAdded(prescripeId);
                break;
        }
    }

    public static void commitPrescription(String diseaseOpenId, List<MedicineDrugApplyModel> list, AddPrescriptionCallback addPrescriptionCallback) {
        AddPrescriptionService service = new AddPrescriptionService();
        AddPrescriptionRequest callback = new AddPrescriptionRequest("commit", addPrescriptionCallback);
        service.sendAddPrescription(diseaseOpenId, list, callback);
    }

}
