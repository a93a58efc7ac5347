/*
 * Callback contract through which the view receives a parsed page of customer-service history plus
 * the message callback supplied when that page was requested.
 */
package cn.rongcloud.im.ui.presenter.history.kefu;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public interface KefuHistoryMsgViewListener extends RequestListener {

    void fillKefuHistoryMsg(List<HistoryMsgModel> beanList, final RongIMClient.ResultCallback<List<Message>> callBack);


}
