/*
 * Builds the request for the doctor's service item list and passes it, with the given callback, to
 * the inherited sendService; create just returns a new instance.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;

public class PriceSettingService extends HttpRequestService {

    /**
     * 获取服务价格配置项
     */
    public void loadDoctorItems(final ResponseCallback viewCallback) {
        final Request req = new Request("/appDoctor/dr/doctorItem");
        sendService(req, 0, viewCallback);
    }

    public static PriceSettingService create() {
        return new PriceSettingService();
    }
}
