/*
 * Builds the accept request from a call session and sends it through the inherited sendService,
 * passing the fixed value 2 and the caller's callback unchanged. It carries the same session
 * fields as the hang-up request except the disconnect reason.
 */
package io.rong.callkit.presenter.startcall;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import io.rong.calllib.RongCallSession;

/**
 * @description：开始通话接口
 */
public class StartCallSender extends HttpRequestService {
    public void startCall(String moduleType, RongCallSession callSession, ResponseCallback viewCallback) {
        Request request = new Request("/appPatient/pt/c2c/accept");

        // A null session still sends the request, just without parameters. Otherwise the user
        // type, media type and engine type are dereferenced and must be non-null.
        if (callSession != null) {
            request.params.buildRequest("userType", callSession.getUserType().getValue());
            request.params.buildRequest("callId", callSession.getCallId());
            request.params.buildRequest("callerUserId", callSession.getCallerUserId());
            // consultingId comes from the application's current page info rather than the session,
            // and is left out when that info or its refOpenId is null.
            if(null != BaseApplication.getInstance().getRongPageInfo() && null != BaseApplication.getInstance().getRongPageInfo().refOpenId) {
                request.params.buildRequest("consultingId", BaseApplication.getInstance().getRongPageInfo().refOpenId);
            }
            request.params.buildRequest("endTime", callSession.getEndTime());
            request.params.buildRequest("activeTime", callSession.getActiveTime());
            request.params.buildRequest("inviterUserId", callSession.getInviterUserId());
            request.params.buildRequest("mediaType", callSession.getMediaType().getValue());
            request.params.buildRequest("selfUserId", callSession.getSelfUserId());
            request.params.buildRequest("startTime", callSession.getStartTime());
            request.params.buildRequest("engineType", callSession.getEngineType().getValue());
            // An empty module type is left out of the request.
            if(!StringUtils.isEmpty(moduleType)){
                request.params.buildRequest("moduleType",moduleType);
            }
        }

        sendService(request, 2, viewCallback);
    }
}
