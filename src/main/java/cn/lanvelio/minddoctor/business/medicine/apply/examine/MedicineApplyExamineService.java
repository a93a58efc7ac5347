/*
 * Builds the two requests for returning an application: a dictionary lookup with dictType
 * "buyMedicineApplyRefuseReason" for the reason list, and an update carrying openId and status
 * plus an optional reason and remark. Both go through the inherited sendService with the caller's
 * callback.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.examine;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import app.util2.StringUtils;

public class MedicineApplyExamineService extends HttpRequestService {

    public void requestRefuseReasons(ResponseCallback viewCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType", "buyMedicineApplyRefuseReason");
        sendService(request, 0, viewCallback);
    }

    public void requestUpdate(String openId, int status, String refuseReason, String remark,  ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/medicine/update");
        // openId and status are always sent; buildRequest returns the params so the calls chain.
        request.params.buildRequest("openId", openId)
                .buildRequest("status", status);
        // When StringUtils.isEmpty reports the reason or remark empty, that key is left out of the
        // request entirely.
        if (!StringUtils.isEmpty(refuseReason)) {
            request.params.buildRequest("refuseReason", refuseReason);
        }
        if (!StringUtils.isEmpty(remark)) {
            request.params.buildRequest("remark", remark);
        }

        sendService(request, 2, viewCallback);
    }

    /**
     * Factory equal to calling the constructor.
     */
    public static MedicineApplyExamineService create() {
        return new MedicineApplyExamineService();
    }

}
