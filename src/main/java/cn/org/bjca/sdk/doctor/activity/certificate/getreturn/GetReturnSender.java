/*
 * Sends a request whose path ends with the unique id, passing 0 as sendService's second argument.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturn;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class GetReturnSender extends HttpRequestService {
    public void getReturn(String uniqueId, ResponseCallback viewCallback) {

        // The id is appended directly; e.g. an id of "42" gives the path
        // /center/auth/ice/getReturn/42.
        Request request = new Request("/center/auth/ice/getReturn/" + uniqueId);
        sendService(request, 0, viewCallback);
    }

}
