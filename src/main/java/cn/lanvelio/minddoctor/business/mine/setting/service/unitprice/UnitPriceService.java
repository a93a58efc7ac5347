/*
 * Builds the dictionary select request with dictType set to consultationTime and sends it through
 * the inherited sendService; the given callback receives the reply.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.unitprice;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;

public class UnitPriceService extends HttpRequestService {

    /**
     * 服务价格单位字典请求
     */
    public void fetchDictionary(final ResponseCallback viewCallback) {
        Request req = new Request("/center/dict/select");
        req.params.buildRequest("dictType", "consultationTime");
        sendService(req, 0, viewCallback);
    }
}
