/*
 * Requests the drug usage-and-dosage dictionary from the server. loadDrugDict builds a request for
 * the dictionary-select path with dictType drugUsageAndDosage, then passes it with the caller's
 * callback to the inherited sendService.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class DrugDictService extends HttpRequestService {

    public DrugDictService() {

    }

    public void loadDrugDict(ResponseCallback viewCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType", "drugUsageAndDosage");
        sendService(request, 0, viewCallback);
    }

    public static DrugDictService newInstance() {
        return new DrugDictService();
    }
}
