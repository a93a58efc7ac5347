/*
 * Sends a share-statistics record to the server method doctor.sharehis.add through the inherited
 * sendService. getInstance creates a new sender on every call, so no state is kept between calls.
 */
package cn.lanvelio.minddoctor.business.common;

import cn.lanvelio.minddoctor.business.common.bean.PageBeanShare;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonSender extends HttpRequestService {

    private CommonSender() {
    }

    public static CommonSender getInstance() {
        return new CommonSender();
    }

    /**
     * 分享统计
     * @param bean  Share-Bean
     * @param callback
     */
    public void shareStat(PageBeanShare bean, ResponseCallback callback) {
        Request request = new Request("doctor.sharehis.add");
        // Each bean field is sent under its own key exactly as its getter returns it; the calls
        // chain on request.params.
        request.params.buildRequest("refOpenId", bean.getRefOpenId())
                .buildRequest("refType", bean.getRefType())
                .buildRequest("target", bean.getTarget())
                .buildRequest("title", bean.getTitle())
                .buildRequest("content", bean.getContent())
                .buildRequest("url", bean.getUrl())
                .buildRequest("arg1", bean.getArg1());
        // The share time is the device's local current time in yyyy-MM-dd HH:mm:ss, added after
        // the bean fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        request.params.buildRequest("shareTime", format.format(new Date()));
        sendService(request, 1, callback);
    }


}
