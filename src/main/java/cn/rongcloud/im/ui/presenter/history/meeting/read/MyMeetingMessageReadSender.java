/*
 * Posts the read position for a group chat: the group id plus the timestamp of the latest message
 * already read.
 */
package cn.rongcloud.im.ui.presenter.history.meeting.read;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 发送相关网络请求
 */
public class MyMeetingMessageReadSender extends HttpRequestService {

    /**
     * @param msgTimestamp 消息中的时间戳，即所有您当前已经阅读的消息中最晚的一条。
     *                     您可以等于当屏最高位置（即时间上最近）消息的msgTimestamp。
     */
    public void sendMyMeetingMessageRead(String groupOpenId,
            long msgTimestamp, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/group/msg/read");
        request.params.buildRequest("groupOpenId", groupOpenId);
        // Unlike the list requests, there is no -1 check here, so the timestamp is always sent
        // with whatever value the caller passes.
        request.params.buildRequest("msgTimestamp", msgTimestamp);
        sendService(request, 0, viewCallback);
    }
}
