/*
 * Sends the doctor-item requests for the medical service screen. Saving posts the item type, price
 * in cents and status. Loading appends the id to the item path. Updating sends the id, price and
 * status to the same path as saving. Each method passes a different second argument to
 * sendService: 1 for save, 0 for load and 2 for update.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.medical;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MedicalSettingService extends HttpRequestService {

    public void saveDoctorItem(String doctorItemType, int price, int status, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorItem");
        request.params.buildRequest("doctorItemType", doctorItemType)
                .buildRequest("price", price)
                .buildRequest("status", status);
        sendService(request, 1, viewCallback);
    }

    public void getDoctorItem(long id, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorItem/" + id);
        sendService(request, 0, viewCallback);
    }

    public void updateDoctorItem(long id, int price, int status, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorItem");
        request.params.buildRequest("id", id)
                .buildRequest("price", price)
                .buildRequest("status", status);
        sendService(request, 2, viewCallback);
    }

    public static MedicalSettingService create() {
        return new MedicalSettingService();
    }
}
