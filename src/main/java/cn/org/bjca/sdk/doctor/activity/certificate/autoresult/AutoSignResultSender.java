/*
 * Sends a request with no parameters to
 * /center/auth/ice/prescription/signatureAuthorization/result through sendService, passing 1 as
 * the second argument and the given callback for the response; getInstance returns a new sender on
 * each call.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autoresult;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AutoSignResultSender extends HttpRequestService {

    public void autoSignResult(final ResponseCallback viewCallback) {
        final Request request = new Request("/center/auth/ice/prescription/signatureAuthorization/result");
        sendService(request, 1, viewCallback);
    }

    public static AutoSignResultSender getInstance() {
        return new AutoSignResultSender();
    }
}
