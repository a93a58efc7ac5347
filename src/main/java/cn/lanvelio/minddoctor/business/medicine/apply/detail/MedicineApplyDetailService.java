/*
 * Sends the request for one medicine purchase application's detail, identified by appending its
 * openId to the request path, and routes the response to the given callback.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MedicineApplyDetailService extends HttpRequestService {
    /**
     * 购药申请详情
     *
     * @param openId       申请ID
     */
    public void requestDetail(String openId, ResponseCallback viewCallback) {
        // openId is concatenated into the path as is, so a null id puts the text "null" in the
        // path.
        Request request = new Request("/appDoctor/dr/medicine/detail/" + openId);
        sendService(request, 0, viewCallback);
    }

    /**
     * Factory equal to calling the constructor.
     */
    public static MedicineApplyDetailService create() {
        return new MedicineApplyDetailService();
    }

}
