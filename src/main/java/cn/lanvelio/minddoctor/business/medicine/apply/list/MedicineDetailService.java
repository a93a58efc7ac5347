/*
 * Fetches the detail of one medicine application by appending the given id to a fixed path and
 * sending it through the shared HTTP service, with the reply going to the supplied callback.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.list;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MedicineDetailService extends HttpRequestService {

    public void requestDetail(String openId, ResponseCallback responseCallback) {
        Request request = new Request("/appDoctor/dr/medicine/detailMedicine/" + openId);
        sendService(request, 0, responseCallback);
    }
}
