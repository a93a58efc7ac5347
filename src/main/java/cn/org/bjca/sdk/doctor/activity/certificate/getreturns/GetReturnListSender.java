/*
 * Sends one request for the results of a uniqueIds string placed at the end of the batch path. It
 * passes 0 as sendService's second argument and hands the reply to the callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturns;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class GetReturnListSender extends HttpRequestService {
    public void GetReturnList(String uniqueIds, ResponseCallback viewCallback) {

        Request request = new Request("/center/auth/ice/getReturn/batch/" + uniqueIds);
        sendService(request, 0, viewCallback);
    }

}
