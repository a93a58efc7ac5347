/*
 * Sends the request that asks the doctor-app drug-list endpoint for the drugs in one prescription
 * box, and passes the reply to the given callback.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.prescription;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class PharmacyPrescriptionBoxService extends HttpRequestService {

    public PharmacyPrescriptionBoxService() {}

    public static PharmacyPrescriptionBoxService create() {
        return new PharmacyPrescriptionBoxService();
    }

    public void fetchPrescriptionBoxes(String pharmacyApplyId, String openId, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/prescription/drugList");
        // The pharmacy apply id is sent under the key buyMedicineApplyOpenId rather than under a
        // name of its own.
        request.params.buildRequest("buyMedicineApplyOpenId", pharmacyApplyId).buildRequest("openId", openId);
        super.sendService(request, 0, viewCallback);
    }
}
