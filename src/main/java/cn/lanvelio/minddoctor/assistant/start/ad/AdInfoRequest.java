/*
 * Sends the splash-ad info request to "/appDoctor/advert/info" with no parameters and hands the
 * reply to the given callback.
 */
package cn.lanvelio.minddoctor.assistant.start.ad;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AdInfoRequest extends HttpRequestService {
    public AdInfoRequest() {

    }

    public void sendAdInfoRequest(ResponseCallback responseCallback) {
        Request request = new Request("/appDoctor/advert/info");
        sendService(request, 0, responseCallback);
    }
}
