/*
 * Wraps the RongCloud conversation view under a title bar showing the patient's name, and supplies
 * that conversation's history itself. When the base fragment asks for history, loadHistory hands
 * the target and timestamp to a history presenter made on first use. fillMeetingHistoryMsg turns
 * the returned beans into Messages for the base callback. It then reports the newest sent time as
 * read through a second presenter, but only when that time moves past the last one reported.
 */
package cn.rongcloud.im.ui.activity.meeting.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.rongcloud.im.ui.activity.ConversationActivity;
import cn.rongcloud.im.ui.presenter.history.meeting.MeetingHistoryMsgPresenter;
import cn.rongcloud.im.ui.presenter.history.meeting.MeetingHistoryMsgViewListener;
import cn.rongcloud.im.ui.presenter.history.meeting.read.MyMeetingMessageReadPresenter;
import cn.rongcloud.im.ui.presenter.history.meeting.read.MyMeetingMessageReadViewListener;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 问诊中的群聊会话（MeetingActivity 的聊天按钮打开）
 * bundle：target 群 openId，type 会话类型，ptTitle 患者姓名（标题）
 */
public class ConversationFragmentMeeting extends ConversationFragment implements ConversationFragment.HistoryLoader,
        MeetingHistoryMsgViewListener, MyMeetingMessageReadViewListener {

    private String mTitle;
    private MeetingHistoryMsgPresenter mHistoryPresenter;
    private MyMeetingMessageReadPresenter mReadPresenter;
    // 已上报已读的最新消息时间
    private long mReadTimestamp;

    public ConversationFragmentMeeting() {
        // The Bundle constructor chains here, so every instance registers itself as history loader
        // before any load.
        setHistoryLoader(this);
    }

    // bundle 存为 arguments，系统重建本页时也能取到
    public ConversationFragmentMeeting(Bundle bundle) {
        this();
        setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must already be set; the no-argument constructor alone leaves them unset.
        Bundle bundle = getArguments();
        // The conversation is set up before the base fragment's view is created below; the "type"
        // string is mapped through ConversationActivity.typeOf.
        initConversation(bundle.getString("target"), ConversationActivity.typeOf(bundle.getString("type")), bundle);
        mTitle = bundle.getString("ptTitle");
        View view = inflater.inflate(R.layout.fragment_conversation_meeting, container, false);
        ViewTitle viewTitle = (ViewTitle) view.findViewById(R.id.conversation_title);
        viewTitle.setCenterText(mTitle);
        // 返回时关闭聊天页，回到视频问诊
        viewTitle.setOnLeftTitleClickListener(new ViewTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().onBackPressed();
            }
        });
        ViewGroup content = (ViewGroup) view.findViewById(R.id.conversation_container);
        // The base fragment's view is placed inside conversation_container, so the title bar stays
        // outside it.
        content.addView(super.onCreateView(inflater, content, savedInstanceState));
        return view;
    }

    @Override
    public void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback) {
        if (mHistoryPresenter == null) {
            // Created on the first load and reused for later pages; "init" is passed as given.
            mHistoryPresenter = new MeetingHistoryMsgPresenter("init", this);
        }
        // mTargetId comes from the base fragment; the callback travels with the request to the
        // callback-taking overload below.
        mHistoryPresenter.getHistoryMsg(mTargetId, msgTimestamp, callback);
    }

    @Override
    public void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList, RongIMClient.ResultCallback<List<Message>> callBack) {
        List<Message> messages = ConversationActivity.toMessages(beanList, mConversationType, mTargetId);
        // Messages reach the conversation before any read report is made.
        callBack.onSuccess(messages);
        // 上报已读：当前最新一条消息的时间
        long newest = mReadTimestamp;
        // Starts from the last reported time, so an empty or older page leaves it unchanged: with
        // mReadTimestamp 1000 and sent times 900 and 1200, newest becomes 1200.
        for (Message message : messages) {
            newest = Math.max(newest, message.getSentTime());
        }
        // Only a forward move is reported: sent times 900 and 800 against 1000 send nothing, and a
        // repeated page is not reported twice.
        if (newest > mReadTimestamp) {
            mReadTimestamp = newest;
            if (mReadPresenter == null) {
                // Created on the first report only; "catlike" is passed as given.
                mReadPresenter = new MyMeetingMessageReadPresenter("catlike", this);
            }
            mReadPresenter.sendMyMeetingMessageRead(mTargetId, newest);
        }
    }

    /**
     * Left empty; only the overload carrying a callback feeds messages to the conversation.
     */
    @Override
    public void fillMeetingHistoryMsg(List<HistoryMsgModel> beanList) {
    }

    /**
     * These progress and commit callbacks need no action in this view and are left empty.
     */
    @Override
    public void onInitStart() {
    }

    @Override
    public void onInitEnd(boolean isSuccess, String failInfo) {
    }

    @Override
    public void onRefreshEnd(boolean isSuccess, String failInfo) {
    }

    @Override
    public void onLoadMoreEnd(boolean isSuccess, String failInfo) {
    }

    @Override
    public void onUpdateStart() {
    }

    @Override
    public void onUpdateEnd(boolean isSuccess, String failInfo) {
    }

    @Override
    public void onCommitStart() {
    }

    @Override
    public void onCommitEnd(boolean isSuccess, String failInfo) {
    }
}
