/*
 * Builds the request that closes a group-chat consultation and sends it, so the given callback
 * receives the server's answer.
 */
package cn.rongcloud.im.ui.presenter.close.meeting;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MeetingCloseSender extends HttpRequestService {
    /**
     * 关闭群聊问诊
     */
    public void closeConsult(String moduleType, String refOpenId, ResponseCallback resultCallback) {

        Request request = new Request("/appDoctor/dr/groupChat/closed");
        // Both values are added as passed, and this method checks neither of them for null or
        // empty.
        request.params.buildRequest("moduleType", moduleType)
                .buildRequest("refOpenId", refOpenId);

        sendService(request, 2, resultCallback);
    }


}
