/*
 * Wraps MessageApi calls for system notices. Each static method builds a fresh
 * SystemMessageRequest tagged with a flag string and hands it to MessageApi as the callback.
 * onSuccess switches on that flag: the init, refresh and loadMore flags all end in
 * SystemMessageView.showMessages. Mark-as-read replies get only the base class's handling.
 */
package cn.lanvelio.minddoctor.business.mine.message.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.message.Notice;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import api.MessageApi;

import java.util.List;

/**
 * 系统消息网络请求
 */
public class SystemMessageRequest extends BaseRequestCallback {

    private SystemMessageView callback;

    protected SystemMessageRequest(String requestFlag, SystemMessageView callback) {
        super(callback);
        // The flag goes into the inherited mRequestFlag field that onSuccess switches on.
        this.mRequestFlag = requestFlag;
        this.callback = callback;
    }

    /**
     * 拉取最近20条站内信通知
     */
    public static void requestInit(int lastMessageId, SystemMessageView callback) {
        // init, loadMore and refresh differ only in their flag; the lastMessageId passed in
        // decides which page is fetched.
        new MessageApi().fetchMessages(lastMessageId, new SystemMessageRequest("init", callback));
    }

    /**
     * 拉取最近更多20条站内信通知
     */
    public static void requestMore(int lastMessageId, SystemMessageView callback) {
        new MessageApi().fetchMessages(lastMessageId, new SystemMessageRequest("loadMore", callback));
    }

    /**
     * 标记对应ID的站内信通知为已阅读
     */
    public static void markAsRead(Integer messageId, SystemMessageView callback) {
        // Both mark-as-read variants use the same flag, and onSuccess has no case for it.
        new MessageApi().markAsRead(messageId, new SystemMessageRequest("catlike", callback));
    }

    /**
     * 标记对应ID的站内信通知为已阅读
     */
    public static void markAsReadByStringId(String messageId, SystemMessageView callback) {
        new MessageApi().markAsReadByStringId(messageId, new SystemMessageRequest("catlike", callback));
    }

    /**
     * 下拉刷新请求
     */
    public static void requestRefresh(int lastMessageId, SystemMessageView callback) {
        new MessageApi().fetchMessages(lastMessageId, new SystemMessageRequest("refresh", callback));
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "loadMore":
                // The data field is parsed as a JSON array of Notice and passed on unchanged; the
                // activity treats a null or empty list as no messages.
                List<Notice> systemMessages = JSON.parseArray(response.getString("data"), Notice.class);
                callback.showMessages(systemMessages);
                break;
        }
    }
}
