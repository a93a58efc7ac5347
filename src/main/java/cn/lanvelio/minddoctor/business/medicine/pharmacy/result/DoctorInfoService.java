/*
 * Sends a request for one doctor's profile to the patient-app doctor info endpoint and routes the
 * reply to the given callback.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.result;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class DoctorInfoService extends HttpRequestService {

    public DoctorInfoService() {}

    public static DoctorInfoService create() {
        return new DoctorInfoService();
    }

    public void fetchDoctorInfo(String doctorOpenId, final ResponseCallback viewCallback) {
        // The doctor id is added to the end of the URL path instead of being sent as a parameter.
        Request request = new Request("/appPatient/doctor/info/" + doctorOpenId);
        super.sendService(request, 0, viewCallback);
    }
}
