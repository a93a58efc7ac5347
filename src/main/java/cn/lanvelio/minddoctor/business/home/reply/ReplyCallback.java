/*
 * Listener for a reply submission, adding a success hook that ReplyRequest calls once the "commit"
 * request succeeds.
 */
package cn.lanvelio.minddoctor.business.home.reply;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface ReplyCallback extends RequestListener {
    /**
     * 回复成功
     */
    void onReplySuccess();
}
