/*
 * Turns a successful prescription-box response into a list of MedicineDrugModel objects and hands
 * it to the caller's listener. loadPrescriptionBoxes builds the service, wraps the caller's
 * listener in a request tagged "init", and starts the fetch. When the reply arrives, onSuccess
 * checks that tag to decide whether to parse it.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.prescription;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PharmacyPrescriptionBoxRequest extends BaseRequestCallback {

    private PharmacyPrescriptionBoxCallback callback;

    protected PharmacyPrescriptionBoxRequest(String requestFlag, PharmacyPrescriptionBoxCallback PharmacyPrescriptionBoxCallback) {
        super(PharmacyPrescriptionBoxCallback);
        mRequestFlag = requestFlag;
        callback = PharmacyPrescriptionBoxCallback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        // Only the "init" and "refresh" tags parse the body; any other tag gets the base handling
        // and never reaches onPrescriptionBoxesLoaded.
        switch (mRequestFlag) {
            case "refresh":
            case "init":
                JSONObject dataObj = data.getJSONObject("data");
                // The list sits at data.list as a string, and fastjson parses that string into
                // model objects.
                List<MedicineDrugModel> medcines = JSON.parseArray(dataObj.getString("list"), MedicineDrugModel.class);
                callback.onPrescriptionBoxesLoaded(medcines);
                break;
        }
    }

    public static void loadPrescriptionBoxes(String pharmacyApplyId, String openId,
            PharmacyPrescriptionBoxCallback PharmacyPrescriptionBoxCallback) {
        PharmacyPrescriptionBoxService service = new PharmacyPrescriptionBoxService();
        PharmacyPrescriptionBoxRequest callback = new PharmacyPrescriptionBoxRequest("init", PharmacyPrescriptionBoxCallback);
        service.fetchPrescriptionBoxes(pharmacyApplyId, openId, callback);
    }

}
