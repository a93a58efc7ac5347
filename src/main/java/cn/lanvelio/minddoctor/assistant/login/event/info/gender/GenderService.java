/*
 * Sends a dictionary lookup for the "sex" dictType to the dict-select endpoint. The response goes
 * to whichever ResponseCallback the caller passes in.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.gender;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 描述:  性别字典请求
 */
public class GenderService extends HttpRequestService {
    /**
     * 获取性别配置信息
     */
    public void loadGenderDict(ResponseCallback viewCallback) {
        Request request = new Request("/center/dict/select");
        request.params.buildRequest("dictType","sex");
        sendService(request, 0, viewCallback);

    }
}
