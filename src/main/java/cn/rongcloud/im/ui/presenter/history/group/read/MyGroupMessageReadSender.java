/*
 * Sends the read report for a group. The report names the group and the timestamp up to which its
 * messages count as read.
 */
package cn.rongcloud.im.ui.presenter.history.group.read;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MyGroupMessageReadSender extends HttpRequestService {
    /**
     *  上报群消息已读
     */
    public void sendMyGroupMessageRead(String groupOpenId,long msgTimestamp,ResponseCallback resultCallback) {

        Request request = new Request("/appDoctor/dr/group/msg/read");
        request.params.buildRequest("groupOpenId",groupOpenId);
        // Unlike the history requests, this request always sends the timestamp, -1 included.
        request.params.buildRequest("msgTimestamp",msgTimestamp);

        sendService(request, 0, resultCallback);
    }


}
