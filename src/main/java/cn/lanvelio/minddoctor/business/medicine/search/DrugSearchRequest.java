/*
 * Sends one page of the drug search. The search text, sort 1 and the page size are always sent,
 * and the call goes to sendService with flag 0 and the caller's callback.
 */
package cn.lanvelio.minddoctor.business.medicine.search;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 常用开药相关接口请求
 *
 */
public class DrugSearchRequest extends HttpRequestService {

    // 按照条件分页搜索常用开药
    public void search(String searchTxt, Long nextId, Integer pageSize, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/drug/page");
        request.params.buildRequest("searchTxt", searchTxt).buildRequest("sort", 1);
        // A nextId of -1 asks for the first page, so no nextId cursor is sent.
        if (nextId != -1) {
            request.params.buildRequest("nextId", nextId).buildRequest("pageSize", pageSize);
        } else {
            request.params.buildRequest("pageSize", pageSize);
        }
        sendService(request, 0, viewCallback);
    }

}
