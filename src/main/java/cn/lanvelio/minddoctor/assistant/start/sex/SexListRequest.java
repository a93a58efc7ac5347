/*
 * Requests the "sex" dictionary from "/center/dict/select" by adding dictType=sex to the request
 * parameters, and hands the reply to the supplied callback.
 */
package cn.lanvelio.minddoctor.assistant.start.sex;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class SexListRequest extends HttpRequestService {
    public SexListRequest() {

    }

    public void requestSexList(ResponseCallback responseCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType", "sex");
        sendService(request, 0, responseCallback);
    }
}
