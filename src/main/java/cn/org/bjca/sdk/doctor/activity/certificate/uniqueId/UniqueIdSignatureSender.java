/*
 * Builds the sign request: the open id, sign type and type constant go as named parameters to the
 * prescription-sign endpoint, and the response goes to the supplied callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.uniqueId;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class UniqueIdSignatureSender extends HttpRequestService {


    /**
     * 获取签名UniqueId
     */
    public void getSignatureUniqueId(String openId, String signType, String iceSignTypeConstant, final ResponseCallback viewCallback) {
        Request request = new Request("/center/auth/ice/prescription/sign");
        request.params
                .buildRequest("openId", openId)
                .buildRequest("signType", signType)
                .buildRequest("iceSignTypeConstant", iceSignTypeConstant);

        sendService(request, 1, viewCallback);
    }

    /**
     * Returns a new sender on each call, so no request state is shared between calls.
     */
    public static UniqueIdSignatureSender getInstance() {
        return new UniqueIdSignatureSender();
    }
}
