package cn.rongcloud.im.ui.activity.meeting.conversation;

import android.os.Bundle;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.rongcloud.im.ui.activity.ConversationFragment;
import cn.rongcloud.im.ui.presenter.history.meeting.MeetingHistoryMsgPresenter;
import cn.rongcloud.im.ui.presenter.history.meeting.MeetingHistoryMsgViewListener;
import cn.rongcloud.im.ui.presenter.history.meeting.read.MyMeetingMessageReadPresenter;
import cn.rongcloud.im.ui.presenter.history.meeting.read.MyMeetingMessageReadViewListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 问诊中的群聊会话（MeetingActivity 的聊天按钮打开）
 * bundle：target 群 openId，type 会话类型，ptTitle 患者姓名（标题）
 */
public class ConversationFragmentMeeting extends ConversationFragment implements ConversationFragment.HistoryLoader,
        MeetingHistoryMsgViewListener, MyMeetingMessageReadViewListener {

    private MeetingHistoryMsgPresenter mHistoryPresenter;
    private MyMeetingMessageReadPresenter mReadPresenter;
    // 已上报已读的最新消息时间
    private long mReadTimestamp;

    public ConversationFragmentMeeting(Bundle bundle) {
        super(typeOf(bundle.getString("type")), bundle.getString("target"), bundle.getString("ptTitle"));
        setHistoryLoader(this);
    }

    @Override
    public void initView() {
        super.initView();
        // 返回时关闭聊天页，回到视频问诊
        mViewTitle.setOnLeftTitleClickListener(new ViewTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback) {
        if (mHistoryPresenter == null) {
            mHistoryPresenter = new MeetingHistoryMsgPresenter("init", this);
        }
        mHistoryPresenter.getHistoryMsg(mTargetId, msgTimestamp, callback);
    }

    @Override
    public void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList, RongIMClient.ResultCallback<List<Message>> callBack) {
        onInitEnd(true, null);
        List<Message> messages = toMessages(beanList, mConversationType, mTargetId);
        callBack.onSuccess(messages);
        // 上报已读：当前最新一条消息的时间
        long newest = mReadTimestamp;
        for (Message message : messages) {
            newest = Math.max(newest, message.getSentTime());
        }
        if (newest > mReadTimestamp) {
            mReadTimestamp = newest;
            if (mReadPresenter == null) {
                mReadPresenter = new MyMeetingMessageReadPresenter("catlike", this);
            }
            mReadPresenter.sendMyMeetingMessageRead(mTargetId, newest);
        }
    }

    @Override
    public void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList) {
    }
}
