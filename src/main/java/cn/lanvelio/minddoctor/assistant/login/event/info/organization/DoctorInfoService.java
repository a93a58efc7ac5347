/*
 * Appends the hospital open id to the request path and passes the request, with the caller's
 * callback, to the inherited sendService, which reports the reply.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class DoctorInfoService extends HttpRequestService {

    public void requestDoctorInfo(String hosOpenId, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo/" + hosOpenId);
        sendService(request, 3, viewCallback);
    }
}
