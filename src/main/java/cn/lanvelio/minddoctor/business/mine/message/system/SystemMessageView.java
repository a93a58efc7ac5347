/*
 * Receives pages of system notices from SystemMessageRequest, and is also the RequestListener for
 * base request handling.
 */
package cn.lanvelio.minddoctor.business.mine.message.system;

import app.message.Notice;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * @Description：系统消息请求的回调
 */
public interface SystemMessageView extends RequestListener {
    void showMessages(List<Notice> systemMessageModel);
}
