/*
 * Requests one page of sign history with a fixed page size of 20, passing 0 as sendService's
 * second argument and handing the reply to the callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.history;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class SignHistorySender extends HttpRequestService {
    public void getSignHistory(long pageNum, final ResponseCallback viewCallback) {

        Request request = new Request("/appDoctor/dr/ice/sign");
        request.params.buildRequest("pageSize", 20)
                .buildRequest("pageNum", pageNum);
        sendService(request, 0, viewCallback);
    }


    /**
     * Each call returns a new sender.
     */
    public static SignHistorySender getInstance() {
        return new SignHistorySender();
    }
}
