/*
 * Sends the signature-authorization request with no parameters, passing 1 as sendService's second
 * argument, and routes the reply to the given callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autosign;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AutoSignSender extends HttpRequestService {
    public void autoSign(final ResponseCallback viewCallback) {

        Request request = new Request("/center/auth/ice/prescription/signatureAuthorization");
        sendService(request, 1, viewCallback);
    }

    /**
     * Each call returns a new instance, not a shared one.
     */
    public static AutoSignSender getInstance() {
        return new AutoSignSender();
    }
}
