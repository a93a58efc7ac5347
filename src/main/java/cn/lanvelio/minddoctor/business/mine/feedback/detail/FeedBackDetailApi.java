/*
 * Builds and sends the paged feedback request to /appDoctor/dr/feedback/page with pageSize 10. It
 * adds a nextId cursor only when one is given, and the reply goes to the callback that was passed
 * in.
 */
package cn.lanvelio.minddoctor.business.mine.feedback.detail;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class FeedBackDetailApi extends HttpRequestService {
    public FeedBackDetailApi(){

    }

    /**
     *   请求分页信息
     */
    public void requestPage(long nextId,ResponseCallback viewCallback){
        Request request = new Request("/appDoctor/dr/feedback/page");

        Request.RequestParam params = request.params;

        // A value of -1 asks for the first page, so nextId is left out of the parameters.
        if(nextId!=-1) {

            params.buildRequest("nextId", nextId);
        }
        params.buildRequest("pageSize", 10);
        this.sendService(request, 0, viewCallback);
    }
    public static FeedBackDetailApi create() {
        return new FeedBackDetailApi();
    }
}
