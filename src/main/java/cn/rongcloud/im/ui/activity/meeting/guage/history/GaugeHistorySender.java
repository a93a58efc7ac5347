/*
 * Builds the gauge history list request for one appointment and hands it to the inherited
 * sendService along with the caller's callback.
 */
package cn.rongcloud.im.ui.activity.meeting.guage.history;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class GaugeHistorySender extends HttpRequestService {

    public void getGaugeHistoryList(String appointmentOpenId, Long nextId, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/evaluation/auth/getEvaluationResultList");
        request.params.buildRequest("appointmentOpenId", appointmentOpenId);
        request.params.buildRequest("pageSize", 20);
        // -1 marks the first page, so nextId is sent only for later pages; every page asks for 20
        // records.
        if (nextId != -1) {
            request.params.buildRequest("nextId", nextId);
        }
        sendService(request, 0, viewCallback);
    }

    public static GaugeHistorySender getInstance() {
        // Returns a new sender on every call rather than a shared one.
        return new GaugeHistorySender();
    }
}
