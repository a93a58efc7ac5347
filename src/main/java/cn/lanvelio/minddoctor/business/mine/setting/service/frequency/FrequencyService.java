/*
 * Builds the request for the service-count options: it calls the dictionary select path with
 * dictType set to questionAndAnswer. It passes 0 as the second argument to sendService, and the
 * given callback receives the response.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.frequency;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class FrequencyService extends HttpRequestService {

    public void requestDictionaries(ResponseCallback viewCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType", "questionAndAnswer");
        sendService(request, 0, viewCallback);
    }
}
