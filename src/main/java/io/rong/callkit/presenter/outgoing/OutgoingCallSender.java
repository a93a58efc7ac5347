/*
 * Builds and sends the invite request for an outgoing call through the inherited sendService,
 * passing the fixed value 2 and the caller's callback unchanged.
 */
package io.rong.callkit.presenter.outgoing;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * @description：呼出电话通知服务端
 */
public class OutgoingCallSender extends HttpRequestService {
    public void outgoingCall(String moduleType, String refOpenId,ResponseCallback viewCallback) {
        Request request = new Request("/appPatient/pt/c2c/invite");
        if(!StringUtils.isEmpty(moduleType)){
            request.params.buildRequest("moduleType",moduleType);
        }
        // The request's refOpenId value is read from the application's current page info and is
        // left out when that info or its refOpenId is null, just as an empty module type is left
        // out above.
        if(null != BaseApplication.getInstance().getRongPageInfo() && null != BaseApplication.getInstance().getRongPageInfo().refOpenId) {
            request.params.buildRequest("refOpenId", BaseApplication.getInstance().getRongPageInfo().refOpenId);
        }
        sendService(request, 2, viewCallback);
    }
}
