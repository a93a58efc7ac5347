/*
 * Builds the doctor-item requests and passes each one to the inherited sendService along with an
 * integer: 0 for getDoctorItem, 1 for postDoctorItem, 2 for putDoctorItem. The post and put calls
 * share one path and both carry price, status, unit and the daily limit, which may be null. Post
 * names the item type, while put names the id instead. Get appends the id to the path.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.order;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class WorkOrderSettingService extends HttpRequestService {

    /**
     * Returns a new instance on each call.
     */
    public static WorkOrderSettingService newInstance() {
        return new WorkOrderSettingService();
    }

    public void postDoctorItem(String doctorItemType,
                              int price,
                              int status,
                              int unit,
                              Integer dayLimit,
                              ResponseCallback viewCallback) {
        Request req = new Request("/appDoctor/dr/doctorItem");
        req.params.buildRequest("doctorItemType", doctorItemType)
                .buildRequest("price", price)
                .buildRequest("status", status)
                .buildRequest("unit", unit)
                .buildRequest("dayLimit", dayLimit);
        sendService(req, 1, viewCallback);
    }

    public void getDoctorItem(long id, final ResponseCallback viewCallback) {
        Request req = new Request("/appDoctor/dr/doctorItem/" + id);
        sendService(req, 0, viewCallback);
    }

    public void putDoctorItem(long id,
                              int price,
                              int status,
                              int unit,
                              Integer dayLimit,
                              ResponseCallback viewCallback) {
        // Same path as postDoctorItem. It differs only in sending id instead of doctorItemType,
        // and in the integer passed to sendService.
        Request req = new Request("/appDoctor/dr/doctorItem");
        req.params.buildRequest("id", id)
                .buildRequest("price", price)
                .buildRequest("status", status)
                .buildRequest("unit", unit)
                .buildRequest("dayLimit", dayLimit);
        sendService(req, 2, viewCallback);
    }

}
