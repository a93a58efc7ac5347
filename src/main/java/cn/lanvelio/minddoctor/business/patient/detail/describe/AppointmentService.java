/*
 * Fetches one appointment's details by appending openId to the appointment path and handing the
 * request to sendService, with 0 as its second argument.
 */
package cn.lanvelio.minddoctor.business.patient.detail.describe;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AppointmentService extends HttpRequestService {

    public void requestAppointment(String openId, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/groupChat/appointment/" + openId);
        sendService(request, 0, viewCallback);
    }
}
