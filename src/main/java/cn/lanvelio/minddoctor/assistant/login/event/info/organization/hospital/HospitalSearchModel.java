/*
 * Builds a request for the /appDoctor/select/hospital/list path with the typed text as the
 * searchTxt parameter, sends it, and reports the response to the given callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 医院搜索
 */

public class HospitalSearchModel extends HttpRequestService {

    public void searchHospitals(String searchTxt,ResponseCallback viewCallback) {
        final Request request = new Request("/appDoctor/select/hospital/list");
        request.params.buildRequest("searchTxt", searchTxt);
        sendService(request, 0, viewCallback);
    }
}
