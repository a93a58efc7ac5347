/*
 * Sends a parameterless request to the customer-service page-info endpoint with request code 0 and
 * reports the response to the given callback.
 */
package cn.rongcloud.im.ui.presenter.service;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class CustomServiceInfoSender extends HttpRequestService {

    public void getPageInfo(ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/keFu/pageInfo");
        sendService(request, 0, callback);
    }
}
