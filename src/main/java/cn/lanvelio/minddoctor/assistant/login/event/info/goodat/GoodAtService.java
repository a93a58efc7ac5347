/*
 * Requests all sickness groups and their tags from the doctor sickness-list endpoint without
 * parameters, and delivers the response to the supplied callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 描述:  擅长录入
 */
public class GoodAtService extends HttpRequestService {
    /**
     * 请求已有的疾病列表
     */
    public void loadSicknessList(ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/select/sickness/list");
        sendService(request, 0, viewCallback);
    }
}
