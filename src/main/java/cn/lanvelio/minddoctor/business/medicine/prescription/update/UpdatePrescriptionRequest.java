/*
 * Sends changes to an existing prescription and tells the listener when the server accepts them.
 * updatePrescription builds the service and a request tagged "commit", then sends the open id,
 * status and drug list. onSuccess ignores the response body and only calls onPrescriptionUpdated.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.update;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UpdatePrescriptionRequest extends BaseRequestCallback {

    private UpdatePrescriptionCallback callback;

    protected UpdatePrescriptionRequest(String requestFlag, UpdatePrescriptionCallback AddPrescriptionCallback) {
        super(AddPrescriptionCallback);
        mRequestFlag = requestFlag;
        callback = AddPrescriptionCallback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        // Every listed tag, including the "commit" used here, reaches the same callback; an
        // unlisted tag would leave it uncalled.
        switch (mRequestFlag) {
            case "loadMore":
            case "refresh":
            case "init":
            case "commit":
                callback.onPrescriptionUpdated();
                break;
        }
    }

    /**
     * status is a boxed Integer and is passed through unchanged, so a null reaches the service as
     * it is.
     */
    public static void updatePrescription(String openId, Integer status, List<MedicineDrugApplyModel> list, UpdatePrescriptionCallback updatePrescriptionCallback) {
        UpdatePrescriptionService service = new UpdatePrescriptionService();
        UpdatePrescriptionRequest callback = new UpdatePrescriptionRequest("commit", updatePrescriptionCallback);
        service.sendUpdatePrescription(openId, status, list, callback);
    }

}
