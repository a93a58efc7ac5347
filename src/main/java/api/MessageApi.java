/*
 * Wraps the system-message endpoints: fetchMessages sends a paged list request through the
 * inherited sendService, and both read-marking methods end up in HomeService.markMessageRead.
 */
package api;

import cn.lanvelio.minddoctor.business.home.HomeService;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 站内信（系统消息）接口：按游标每次拉取 20 条，标记已读
 */
public class MessageApi extends HttpRequestService {

    /**
     * 拉取 lastMessageId 之后（更早）的 20 条，-1 为从最新一条起
     */
    public void fetchMessages(int lastMessageId, ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/msg/list");
        // Page size is always 20; the parameters are chained onto request.params before sending.
        request.params.buildRequest("lastMessageId", lastMessageId).buildRequest("pageSize", 20);
        sendService(request, 0, callback);
    }

    /**
     * 标记该条为已读（即首页服务的消息已读接口）
     */
    public void markAsRead(Integer messageId, ResponseCallback callback) {
        new HomeService().markMessageRead(messageId, callback);
    }

    public void markAsReadByStringId(String messageId, ResponseCallback callback) {
        // Integer.valueOf throws NumberFormatException when the id is null or not a decimal
        // integer, before any request is made.
        markAsRead(Integer.valueOf(messageId), callback);
    }
}
