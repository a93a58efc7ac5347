/*
 * Sends the request for one page of a group's chat history. Its parameters are the page size, the
 * sort order, the group open id, and an optional timestamp.
 */
package cn.rongcloud.im.ui.presenter.history.group;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class GroupHistoryMsgSender extends HttpRequestService {
    /**
     *  获取历史记录
     */
    public void getHistoryMsg(String groupOpenId,long msgTimestamp, int pageSize, int sort, ResponseCallback resultCallback) {

        Request request = new Request("/appDoctor/dr/group/msg/list");
        request.params.buildRequest("pageSize", pageSize).buildRequest("sort", sort);
        request.params.buildRequest("groupOpenId",groupOpenId);
        // -1 marks "no timestamp", so the parameter is left out. Every other value, 0 included, is
        // sent.
        if(msgTimestamp != -1){
            request.params.buildRequest("msgTimestamp",msgTimestamp);
        }

        sendService(request, 0, resultCallback);
    }


}
