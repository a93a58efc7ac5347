/*
 * Callback contract through which the view receives a parsed page of group-chat history together
 * with the message callback passed when that page was requested.
 */
package cn.rongcloud.im.ui.presenter.history.meeting;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public interface MeetingHistoryMsgViewListener extends RequestListener {

    void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList, final RongIMClient.ResultCallback<List<Message>> callBack);

}
