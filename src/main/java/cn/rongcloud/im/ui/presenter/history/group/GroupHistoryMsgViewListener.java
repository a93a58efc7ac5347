/*
 * Receives a parsed page of group history, along with the chat SDK result callback that the
 * presenter kept for that request.
 */
package cn.rongcloud.im.ui.presenter.history.group;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public interface GroupHistoryMsgViewListener extends RequestListener {
    void fillGroupHistoryMsg(List<HistoryMsgModel> modelsList,RongIMClient.ResultCallback<List<Message>> callback );
}
