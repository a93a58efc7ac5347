/*
 * Runs a conversation with a customer service agent on the same layout and ConversationFragment as
 * ConversationActivity, acting as the fragment's HistoryLoader. All history comes from
 * KefuHistoryMsgPresenter whatever the conversation type, and it is converted with
 * ConversationActivity.toMessages. An end-consultation button appears only for an open
 * consultation; confirming it sends CloseKefuPresenter a request with the consult id, and
 * closeKefuSucdess clears the button text.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.rongcloud.im.ui.presenter.history.kefu.KefuHistoryMsgPresenter;
import cn.rongcloud.im.ui.presenter.history.kefu.KefuHistoryMsgViewListener;
import cn.rongcloud.im.ui.presenter.history.kefu.close.CloseKefuPresenter;
import cn.rongcloud.im.ui.presenter.history.kefu.close.CloseKefuViewListener;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 与在线客服（医助）的会话
 * extras：ConversationType、targetId（客服 openId）、title（客服名字）、customerServiceInfo（咨询 id，可结束咨询）
 */
public class ConversationActivityCustomService extends BaseActivity implements ConversationFragment.HistoryLoader,
        KefuHistoryMsgViewListener, CloseKefuViewListener {

    private ConversationFragment mFragment;
    private ViewTitle mViewTitle;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private KefuHistoryMsgPresenter mHistoryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Uses the same type parsing as ConversationActivity, so a missing or unknown name becomes
        // PRIVATE.
        mConversationType = ConversationActivity.typeOf(getIntent().getStringExtra("ConversationType"));
        mTargetId = getIntent().getStringExtra("targetId");
        // When the intent has no customerServiceInfo, info is null and no end button is set up.
        final CustomerServiceInfo info = getIntent().getParcelableExtra("customerServiceInfo");
        mViewTitle = (ViewTitle) findViewById(R.id.conversation_title);
        mViewTitle.setCenterText(getIntent().getStringExtra("title"));
        mFragment = new ConversationFragment();
        mFragment.setHistoryLoader(this);
        // 未结束（customerStatus 2：已结束）、系统未关闭的咨询可由医生结束
        if (info != null && info.consultId != null && !info.isClosedBySystem && !Integer.valueOf(2).equals(info.customerStatus)) {
            // A null customerStatus fails the equals check, so it counts as not ended; a null
            // consultId or a system close leaves the button off.
            mViewTitle.setRightText("结束咨询");
            mViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    PopupUtils.showTwoButtonPopupDefault(ConversationActivityCustomService.this, "确定结束咨询吗？", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.button2) {
                                        // The consult id comes from the final info captured in
                                        // onCreate, and only button2 sends the request.
                                        new CloseKefuPresenter("commit", ConversationActivityCustomService.this)
                                                .closeKefu(info.consultId);
                                    }
                                }
                            });
                }
            });
        }
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mFragment, "ConversationFragment", R.id.conversation_container);
    }

    @Override
    public void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback) {
        // Created on the first request and reused, so later pages go through the same presenter.
        if (mHistoryPresenter == null) {
            mHistoryPresenter = new KefuHistoryMsgPresenter("init", this);
        }
        // Only the timestamp is passed; no target id or conversation type goes to the presenter.
        mHistoryPresenter.getHistoryMsg(msgTimestamp, callback);
    }

    @Override
    public void fillKefuHistoryMsg(List<HistoryMsgModel> beanList, RongIMClient.ResultCallback<List<Message>> callBack) {
        onInitEnd(true, null);
        // Records are converted with this activity's type and target id, so they show up in this
        // conversation.
        callBack.onSuccess(ConversationActivity.toMessages(beanList, mConversationType, mTargetId));
    }

    /**
     * 咨询已结束
     */
    @Override
    public void closeKefuSucdess() {
        mViewTitle.setRightText(null);
    }
}
