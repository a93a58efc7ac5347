/*
 * Builds the paged request for the customer-service message list and sends it through the
 * inherited service call, which reports to the given callback.
 */
package cn.rongcloud.im.ui.presenter.history.kefu;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 发送相关网络请求
 */
public class KefuHistoryMsgSender extends HttpRequestService {
    public void getHistoryMsg(long msgTimestamp, int pageSize, int sort, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/keFu/msgList");
        request.params.buildRequest("pageSize", pageSize).buildRequest("sort", sort);
        // -1 means there is no anchor timestamp: msgTimestamp is omitted, so only pageSize and
        // sort are sent.
        if (msgTimestamp != -1) {
            request.params.buildRequest("msgTimestamp", msgTimestamp);
        }
        sendService(request, 0, viewCallback);
    }
}
