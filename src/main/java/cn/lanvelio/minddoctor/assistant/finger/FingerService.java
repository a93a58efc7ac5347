/*
 * Builds the two fingerprint HTTP requests, each carrying the fingerprint data as the fingerInfo
 * parameter, and passes them to sendService with the caller's callback.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import android.net.Uri;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class FingerService extends HttpRequestService {

    public void loginWithFingerprint(String fingerPrintData,final ResponseCallback viewCallback) {
        // The data also goes into the path, URI-encoded so reserved characters cannot split or
        // alter the path.
        Request request = new Request("/fingerprint/login/" + Uri.encode(fingerPrintData));
        request.params.buildRequest("fingerInfo", fingerPrintData);
        sendService(request, 0, viewCallback);
    }


    public void authLoginWithFingerprint(String fingerPrintData,final ResponseCallback viewCallback) {
        Request request = new Request("/auth/fingerprint/login");
        request.params.buildRequest("fingerInfo", fingerPrintData);
        sendService(request, 1, viewCallback);
    }

    /**
     * Same as calling the constructor.
     */
    public static FingerService create() {
        return new FingerService();
    }
}
