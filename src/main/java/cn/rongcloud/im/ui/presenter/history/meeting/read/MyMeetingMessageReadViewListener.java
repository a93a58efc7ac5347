/*
 * View callback paired with the read-report presenter; it receives a list of parsed group history
 * records.
 */
package cn.rongcloud.im.ui.presenter.history.meeting.read;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * {@link RequestListener} 与解析json数据相关
 * 在下一步可发UI请求时刷新界面
 */
public interface MyMeetingMessageReadViewListener extends RequestListener {

    void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList);

}
