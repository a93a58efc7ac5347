/*
 * Builds the paged group-chat message-list request for a single group and sends it through the
 * inherited service call.
 */
package cn.rongcloud.im.ui.presenter.history.meeting;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 发送相关网络请求
 */
public class MeetingHistoryMsgSender extends HttpRequestService {
    public void getHistoryMsg(String groupOpenId, long msgTimestamp, int pageSize, int sort, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/groupChat/msgList");
        request.params.buildRequest("pageSize", pageSize).buildRequest("sort", sort);
        request.params.buildRequest("groupOpenId", groupOpenId);
        // -1 means there is no anchor timestamp: the parameter is left out, so only pageSize, sort
        // and groupOpenId are sent.
        if (msgTimestamp != -1){
            request.params.buildRequest("msgTimestamp", msgTimestamp);
        }
        sendService(request, 0, viewCallback);
    }
}
