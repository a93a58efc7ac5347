/*
 * Builds the hang-up request from a call session and sends it through the inherited sendService,
 * passing the fixed value 2 and the caller's callback unchanged.
 */
package io.rong.callkit.presenter.endcall;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * @description：结束通话
 */
public class EndCallSender extends HttpRequestService {
    public void endCall(String moduleType, RongCallSession callSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason, ResponseCallback viewCallback) {
        Request request = new Request("/appPatient/pt/c2c/hangup");

        // A null session still sends the request, only without any parameters. Otherwise the user
        // type, media type, engine type and disconnect reason are dereferenced, so each must be
        // non-null here.
        if (callSession != null) {
            request.params.buildRequest("userType", callSession.getUserType().getValue());
            request.params.buildRequest("callId", callSession.getCallId());
            request.params.buildRequest("callerUserId", callSession.getCallerUserId());
            // consultingId is taken from the application's current page info, not from the
            // session, and is left out when that info or its refOpenId is null.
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
            // The reason goes out as the value returned by getValue(), not as the enum constant
            // itself.
            request.params.buildRequest("reason", callDisconnectedReason.getValue());
            // An empty module type is omitted rather than sent as a blank parameter.
            if(!StringUtils.isEmpty(moduleType)){
                request.params.buildRequest("moduleType",moduleType);
            }
        }
        sendService(request, 2, viewCallback);
    }
}
