/*
 * Sends the service list request for a doctor, an organisation and a patient open id, and hands
 * the response to the given callback.
 */
package cn.lanvelio.minddoctor.business.appointment.add.service;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 咨询服务接口
 */
public class ServiceListApi extends HttpRequestService {

    public static ServiceListApi create() {
        return new ServiceListApi();
    }

    public void requestServiceList(String docOpenId, Long orgId, String commonOpenId, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/appointment/item");
        request.params.buildRequest("docOpenId", docOpenId);
        request.params.buildRequest("orgId", orgId);
        // The caller's common open id is sent under the name patientOpenId.
        request.params.buildRequest("patientOpenId", commonOpenId);
        sendService(request, 0, viewCallback);
    }
}
