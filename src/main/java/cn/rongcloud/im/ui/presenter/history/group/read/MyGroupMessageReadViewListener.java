/*
 * This is the listener type held by MyGroupMessageReadPresenter. It extends RequestListener with
 * one method that takes a list of HistoryMsgModel.
 */
package cn.rongcloud.im.ui.presenter.history.group.read;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface MyGroupMessageReadViewListener extends RequestListener {
    void fillGroupHistoryMsg(List<HistoryMsgModel> modelsList);
}
