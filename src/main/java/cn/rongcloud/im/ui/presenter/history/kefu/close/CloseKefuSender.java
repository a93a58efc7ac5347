/*
 * Sends the close-consultation request with the consultation id appended as the last path segment;
 * for example, id 42 ends the path with "/42".
 */
package cn.rongcloud.im.ui.presenter.history.kefu.close;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 发送相关网络请求
 */
public class CloseKefuSender extends HttpRequestService {
    public void closeKefu(long consultationId, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/keFu/closedConsult/" + consultationId);
        sendService(request, 2, viewCallback);
    }
}
