/*
 * Receives a parsed page of one-to-one history, along with the chat SDK result callback that the
 * presenter kept for that request.
 */
package cn.rongcloud.im.ui.presenter.history.cc;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public interface CTwoCHistoryMsgViewListener extends RequestListener {
    void fillCTwoCHistoryMsg(List<HistoryMsgModel> modelsList,RongIMClient.ResultCallback<List<Message>> callback );
}
