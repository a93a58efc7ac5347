/*
 * Builds and sends the prescription update request to the doctor-app endpoint with the
 * prescription open id, a status and the revised drug list, and routes the reply to the callback.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.update;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class UpdatePrescriptionService extends HttpRequestService {

    public UpdatePrescriptionService() {}

    public void sendUpdatePrescription(String openId, Integer status, List<MedicineDrugApplyModel> list, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/prescription/update");
        request.params.buildRequest("openId", openId);
        request.params.buildRequest("status", status);
        // As in the add request, the drugs are converted to a JSONArray so they are sent as a
        // nested array of objects.
        request.params.buildRequest("drugList", (JSONArray) JSON.toJSON(list));
        super.sendService(request, 2, viewCallback);
    }
}
