/*
 * Builds and sends the add-prescription request to the doctor-app endpoint with a disease id and
 * the chosen drugs, and routes the reply to the callback.
 */
package cn.lanvelio.minddoctor.business.medicine.prescription.add;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class AddPrescriptionService extends HttpRequestService {

    public AddPrescriptionService() {}

    public void sendAddPrescription(String diseaseOpenId, List<MedicineDrugApplyModel> list, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/prescription/add");
        request.params.buildRequest("diseaseOpenId", diseaseOpenId);
        // JSON.toJSON turns the list into a JSONArray, so the drugs are sent as a nested array of
        // objects rather than as a string.
        request.params.buildRequest("drugList", (JSONArray)JSON.toJSON(list));
        super.sendService(request, 1, viewCallback);
    }
}
