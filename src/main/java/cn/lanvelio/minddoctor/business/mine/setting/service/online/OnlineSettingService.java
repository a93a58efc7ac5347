/*
 * Builds the requests for one doctor service item and sends them through the inherited sendService
 * with the caller's callback. Create and update post to the same path and differ only in how the
 * item is identified: create passes a type and update passes the id, and both carry the status and
 * the duration list. Fetch puts the id into the path instead of the parameters.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONArray;

public class OnlineSettingService extends HttpRequestService {

    public void createItem(String itemType, JSONArray durationList, int status,
                               ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/doctorItem");
        request.params.buildRequest("doctorItemType", itemType).buildRequest("status", status)
            .buildRequest("durationList", durationList);
        this.sendService(request, 1, callback);
    }

    /**
     * The id is appended to the path, e.g. 42 gives "/appDoctor/dr/doctorItem/42".
     */
    public void fetchItem(long itemId, final ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/doctorItem/" +
            itemId);
        this.sendService(request, 0, callback);
    }

    /**
     * 提交服务信息
     * @param itemId
     * @param durationList
     * @param callback
     */
    public void updateItem(long itemId, com.alibaba.fastjson.JSONArray durationList, int status,
                           ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/doctorItem");
        request.params.buildRequest("id", itemId).buildRequest("status", status)
            .buildRequest("durationList", durationList);
        this.sendService(request, 2, callback);
    }

    /**
     * Same as calling the constructor; the service keeps no state of its own.
     */
    public static OnlineSettingService newInstance() {
        return new OnlineSettingService();
    }
}
