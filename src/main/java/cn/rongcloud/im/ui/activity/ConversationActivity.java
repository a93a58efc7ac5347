package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.rongcloud.im.ui.presenter.close.RongClosePresenter;
import cn.rongcloud.im.ui.presenter.close.RongCloseViewListener;
import cn.rongcloud.im.ui.presenter.history.cc.CTwoCHistoryMsgPresenter;
import cn.rongcloud.im.ui.presenter.history.cc.CTwoCHistoryMsgViewListener;
import cn.rongcloud.im.ui.presenter.history.group.GroupHistoryMsgPresenter;
import cn.rongcloud.im.ui.presenter.history.group.GroupHistoryMsgViewListener;
import cn.rongcloud.im.ui.presenter.history.group.read.MyGroupMessageReadPresenter;
import cn.rongcloud.im.ui.presenter.history.group.read.MyGroupMessageReadViewListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 与患者的会话（单聊）或群聊
 * extras：ConversationType、targetId、title、rongPageInfo（单聊的问诊/咨询信息，可结束问诊）
 */
public class ConversationActivity extends BaseActivity implements ConversationFragment.HistoryLoader,
        CTwoCHistoryMsgViewListener, GroupHistoryMsgViewListener, MyGroupMessageReadViewListener, RongCloseViewListener {

    private ConversationFragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongPageInfo mRongPageInfo;
    private CTwoCHistoryMsgPresenter mCTwoCPresenter;
    private GroupHistoryMsgPresenter mGroupPresenter;
    // 已上报已读的最新消息时间
    private long mReadTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConversationType = ConversationFragment.typeOf(getIntent().getStringExtra("ConversationType"));
        mTargetId = getIntent().getStringExtra("targetId");
        mRongPageInfo = getIntent().getParcelableExtra("rongPageInfo");
        mFragment = new ConversationFragment(mConversationType, mTargetId, getIntent().getStringExtra("title"));
        mFragment.setHistoryLoader(this);
        // 会话未结束时可结束问诊/咨询
        if (mRongPageInfo != null && !Integer.valueOf(1).equals(mRongPageInfo.consultEnd)) {
            final String action = "medical".equals(mRongPageInfo.moduleType) ? "结束问诊" : "结束咨询";
            mFragment.setRightAction(action, new ViewTitle.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    PopupUtils.showTwoButtonPopupDefault(ConversationActivity.this, "确定" + action + "吗？", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.button2) {
                                        new RongClosePresenter("commit", ConversationActivity.this)
                                                .initData(mRongPageInfo.moduleType, mRongPageInfo.refOpenId);
                                    }
                                }
                            });
                }
            });
        }
        FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), mFragment, "ConversationFragment");
    }

    /**
     * 加载失败后点击重试
     */
    @Override
    protected void onInitData() {
        mFragment.initData();
    }

    @Override
    public void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback) {
        if (mConversationType == Conversation.ConversationType.GROUP) {
            if (mGroupPresenter == null) {
                mGroupPresenter = new GroupHistoryMsgPresenter("init", this);
            }
            mGroupPresenter.getHistoryMsg(mTargetId, msgTimestamp, callback);
        } else if (mRongPageInfo != null) {
            if (mCTwoCPresenter == null) {
                mCTwoCPresenter = new CTwoCHistoryMsgPresenter("init", this);
            }
            mCTwoCPresenter.getHistoryMsg(mRongPageInfo.refOpenId, mRongPageInfo.moduleType, msgTimestamp, callback);
        } else {
            callback.onSuccess(new ArrayList<Message>());
        }
    }

    @Override
    public void fillCTwoCHistoryMsg(List<HistoryMsgModel> modelsList, RongIMClient.ResultCallback<List<Message>> callback) {
        onInitEnd(true, null);
        callback.onSuccess(ConversationFragment.toMessages(modelsList, mConversationType, mTargetId));
    }

    @Override
    public void fillGroupHistoryMsg(List<HistoryMsgModel> modelsList, RongIMClient.ResultCallback<List<Message>> callback) {
        onInitEnd(true, null);
        List<Message> messages = ConversationFragment.toMessages(modelsList, mConversationType, mTargetId);
        callback.onSuccess(messages);
        // 上报群消息已读：当前最新一条消息的时间
        long newest = mReadTimestamp;
        for (Message message : messages) {
            newest = Math.max(newest, message.getSentTime());
        }
        if (newest > mReadTimestamp) {
            mReadTimestamp = newest;
            new MyGroupMessageReadPresenter("catlike", this).sendMyGroupMessageRead(mTargetId, newest);
        }
    }

    @Override
    public void fillGroupHistoryMsg(List<HistoryMsgModel> modelsList) {
    }

    /**
     * 问诊/咨询已结束
     */
    @Override
    public void closeConsult() {
        onCommitEnd(true, null);
        mRongPageInfo.consultEnd = 1;
        mFragment.setRightAction(null, null);
    }
}
