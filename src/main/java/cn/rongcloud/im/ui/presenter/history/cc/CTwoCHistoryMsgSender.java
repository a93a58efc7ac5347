/*
 * Sends the request for one page of one-to-one chat history. Its parameters are the page size, the
 * sort order, the chat's ref open id and module type, and an optional timestamp.
 */
package cn.rongcloud.im.ui.presenter.history.cc;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class CTwoCHistoryMsgSender extends HttpRequestService {
    /**
     *  获取历史记录
     */
    public void getHistoryMsg(String refOpenId, String moduleType,long msgTimestamp, int pageSize, int sort, ResponseCallback resultCallback) {

        Request request = new Request("/appDoctor/dr/c2c/msgList");
        request.params.buildRequest("pageSize", pageSize).buildRequest("sort", sort);
        request.params.buildRequest("refOpenId",refOpenId);
        request.params.buildRequest("moduleType",moduleType);
        // -1 marks "no timestamp", so the parameter is left out. Every other value, 0 included, is
        // sent as msgTimestamp.
        if(msgTimestamp != -1){
            request.params.buildRequest("msgTimestamp",msgTimestamp);
        }

        sendService(request, 0, resultCallback);
    }


}
