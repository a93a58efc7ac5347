/*
 * Wraps the request for appointments needing reminders: send passes the fixed needRemindList path
 * to sendService with the given callback, and create is a plain factory.
 */
package cn.lanvelio.minddoctor.business.remind;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 获取需要提醒的预约列表
 */
public class RemindRequest extends HttpRequestService {

    public RemindRequest() {
    }

    public void send(ResponseCallback callback) {
        sendService(new Request("/appDoctor/dr/appointment/needRemindList"), 0, callback);
    }

    public static RemindRequest create() {
        return new RemindRequest();
    }
}
