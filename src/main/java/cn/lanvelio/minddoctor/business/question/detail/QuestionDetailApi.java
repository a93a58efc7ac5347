/*
 * Builds the question detail request for one question and page number, always asking for up to 500
 * messages per page, and passes it to sendService with the caller's response callback.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class QuestionDetailApi extends HttpRequestService {
    /**
     * 问题详情
     */
    public void requestDetail(Long questionId, int pageNum, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/question/detail");
        request.params.buildRequest("questionId", questionId)
                .buildRequest("pageNum", pageNum)
                .buildRequest("pageSize", 500);
        sendService(request, 0, viewCallback);
    }

    public static QuestionDetailApi create() {
        return new QuestionDetailApi();
    }
}
