/*
 * Builds the request for one page of signing records at /appDoctor/dr/ice/sign, with a fixed page
 * size of 20 and the given page number, and sends it through sendService to the given callback;
 * getInstance returns a new sender on every call.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class CertificateSender extends HttpRequestService {

    public void getCertificateHistory(long pageNum, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/ice/sign");
        request.params.buildRequest("pageSize", 20).buildRequest("pageNum", pageNum);
        sendService(request, 0, viewCallback);
    }

    public static CertificateSender getInstance() {
        return new CertificateSender();
    }
}
