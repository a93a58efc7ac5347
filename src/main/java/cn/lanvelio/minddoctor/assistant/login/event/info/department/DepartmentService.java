/*
 * Builds the department-list request with no parameters and sends it through the shared HTTP
 * service, which delivers the response to the given callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.department;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

class DepartmentService extends HttpRequestService {
    public void requestDepartments(ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/select/hosDept/list");
        sendService(request, 0, viewCallback);
    }
}
