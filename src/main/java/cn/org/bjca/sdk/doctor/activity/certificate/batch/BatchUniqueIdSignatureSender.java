/*
 * Builds the batch-sign request with the open id, sign type and sign-type constant as named
 * parameters. It sends the request with 1 as sendService's second argument, and replies go to the
 * supplied callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.batch;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class BatchUniqueIdSignatureSender extends HttpRequestService {
    public void getSignatureUniqueIdList(String openId, String signType, String iceSignTypeConstant, final ResponseCallback viewCallback) {

        Request request = new Request("/center/auth/ice/prescription/sign/batch");
        request.params.buildRequest("openId", openId)
                .buildRequest("signType", signType)
                .buildRequest("iceSignTypeConstant", iceSignTypeConstant);
        sendService(request, 1, viewCallback);
    }

    /**
     * Each call creates a new sender.
     */
    public static BatchUniqueIdSignatureSender getInstance() {
        return new BatchUniqueIdSignatureSender();
    }
}
