/*
 * Sends the token request to its fixed endpoint with no parameters and reports the response to the
 * given callback.
 */
package cn.rongcloud.im.ui.presenter.login;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 发送相关网络请求
 */
public class RongLoginSender extends HttpRequestService {

    public void getToken(ResponseCallback viewCallback) {
        Request request = new Request("/user/rongCloud/auth/getToken");
        sendService(request, 0, viewCallback);
    }

}
