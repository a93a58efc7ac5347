/*
 * Turns the response of a prescription detail request into a PrescriptionRequest and hands it to
 * the view. The flag passed to the constructor is stored in the inherited mRequestFlag and decides
 * whether onSuccess acts, and loadDetail starts the request with this presenter as its callback.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.prescription.PrescriptionRequest;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class MedicineApplyDetailPresenter extends BaseRequestCallback {
    private MedicineApplyDetailView callback;

    public MedicineApplyDetailPresenter(String mRequestFlag, MedicineApplyDetailView callback) {
        super(callback);
        this.mRequestFlag = mRequestFlag;
        this.callback = callback;
    }

    /**
     * Only the "init" and "refresh" flags parse the "data" string with fastjson; any other flag
     * stops after the base handling.
     */
    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
        case "init":
        case "refresh":
            PrescriptionRequest request = JSON.parseObject(response.getString("data"), PrescriptionRequest.class);
            callback.onDetailLoaded(request);
            break;
        }
    }

    /**
     * The response comes back through onSuccess on this presenter, which reports to the view given
     * at construction.
     */
    public void loadDetail(String openId, MedicineApplyDetailView callback) {
        MedicineApplyDetailService service = new MedicineApplyDetailService();
        service.requestDetail(openId, this);
    }
}
