/*
 * Builds the request that closes a one-to-one consultation and sends it, so the given callback
 * receives the server's answer.
 */
package cn.rongcloud.im.ui.presenter.close;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class RongCloseSender extends HttpRequestService {
    /**
     * 关闭问诊
     */
    public void closeConsult(String moduleType, String refOpenId, ResponseCallback resultCallback) {

        Request request = new Request("/appDoctor/dr/c2c/closed");
        // Both values are added as passed, and this method checks neither of them for null or
        // empty.
        request.params.buildRequest("moduleType", moduleType)
                .buildRequest("refOpenId", refOpenId);

        sendService(request, 2, resultCallback);
    }


}
