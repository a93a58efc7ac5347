/*
 * Sends a request with no parameters to /appDoctor/dr/ice/syn/doc through sendService, passing 1
 * as the second argument and the given callback for the response.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class SignSyncInfoSender extends HttpRequestService {

    public void signSyncInfo(final ResponseCallback viewCallback) {
        final Request request = new Request("/appDoctor/dr/ice/syn/doc");
        sendService(request, 1, viewCallback);
    }

    public static SignSyncInfoSender getInstance() {
        return new SignSyncInfoSender();
    }
}
