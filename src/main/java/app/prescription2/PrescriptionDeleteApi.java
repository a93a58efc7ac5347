/*
 * Issues a delete request for one prescription. It appends the sno to the delete path and hands
 * the request to the inherited sendService, which reports the result to the given callback.
 */
package app.prescription2;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class PrescriptionDeleteApi extends HttpRequestService {

    public void delete(String sno, ResponseCallback responseCallback) {
        Request request = new Request("/appDoctor/dr/prescription/delete/" + sno);
        sendService(request, 3, responseCallback);
    }

    /**
     * Returns a fresh instance on each call; the class keeps no fields of its own.
     */
    public static PrescriptionDeleteApi create() {
        return new PrescriptionDeleteApi();
    }
}
