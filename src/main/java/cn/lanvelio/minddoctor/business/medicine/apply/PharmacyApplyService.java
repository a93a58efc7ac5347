/*
 * Builds the prescription-add request with the disease id and drug list as parameters, and
 * dispatches it through sendService with the caller's callback.
 */
package cn.lanvelio.minddoctor.business.medicine.apply;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class PharmacyApplyService extends HttpRequestService {
    public void submitPrescription(String diseaseOpenId, List<MedicineDrugApplyModel> medicineList,
                                   ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/prescription/add");
        request.params.buildRequest("diseaseOpenId", diseaseOpenId);
        // fastjson turns the list into a JSONArray of objects built from each model's properties,
        // so the drugs go out as nested JSON.
        JSONArray drugArr = (JSONArray) JSON.toJSON(medicineList);
        request.params.buildRequest("drugList", drugArr);
        sendService(request, 2, callback);
    }
}
