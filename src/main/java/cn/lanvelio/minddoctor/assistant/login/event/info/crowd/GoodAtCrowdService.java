/*
 * Builds the dictionary lookup with dictType set to goodAtCrowd and sends it through the shared
 * HTTP service, which delivers the response to the given callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.crowd;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class GoodAtCrowdService extends HttpRequestService {

    public void requestDictList(ResponseCallback viewCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType","goodAtCrowd");
        sendService(request, 0, viewCallback);
    }
}
