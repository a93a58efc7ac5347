/*
 * Builds the evaluation-list request from the paging cursor and page size, and sends it with the
 * given callback.
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

class MindTestService extends HttpRequestService {
    void requestList(int nextId, int pageSize, ResponseCallback viewCallback) {
        Request request = new Request("/activity/evaluation/getEvaluationList");
        // nextId -1 marks the first page. requestList(-1, 20) sends only pageSize=20, while
        // requestList(37, 20) sends nextId=37 and pageSize=20.
        if (nextId != -1) {
            request.params.buildRequest("nextId", nextId)
                    .buildRequest("pageSize", pageSize);
        } else {
            request.params.buildRequest("pageSize", pageSize);
        }
        sendService(request, 0, viewCallback);
    }
}
