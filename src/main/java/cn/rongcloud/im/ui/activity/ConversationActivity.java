/*
 * Hosts the IM ConversationFragment and acts as its HistoryLoader. loadHistory picks a presenter
 * by conversation type, the presenter answers through fillCTwoCHistoryMsg or fillGroupHistoryMsg,
 * and toMessages turns server records into Message objects that go to the fragment's callback.
 * Group chats also load page info that replaces the title and right-hand button, and report the
 * newest message time they have seen as read. Private chats that arrive with page info offer
 * ending the session through RongClosePresenter, and closeConsult then marks it ended and clears
 * the button text.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.group.file.GroupFileListActivity;
import cn.lanvelio.minddoctor.business.group.member.MyGroupMemberListActivity;
import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyGroupPageInfoModel;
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

import group.GroupPageInfoCallback;
import group.GroupPageInfoHandler;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与患者的会话（单聊）或群聊
 * extras：ConversationType、targetId、title、rongPageInfo（单聊的问诊/咨询信息，可结束问诊）
 */
public class ConversationActivity extends BaseActivity implements ConversationFragment.HistoryLoader,
        CTwoCHistoryMsgViewListener, GroupHistoryMsgViewListener, MyGroupMessageReadViewListener, RongCloseViewListener,
        GroupPageInfoCallback {

    // 服务端历史消息的融云编码对应的消息类型
    private static final List<Class<? extends MessageContent>> MESSAGE_TYPES =
            Arrays.asList(TextMessage.class, YGSystemNoticeMessage.class, YGGaugeMessage.class);

    private ConversationFragment mFragment;
    private ViewTitle mViewTitle;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Null when the intent has no rongPageInfo. A private chat then gets no server history and no
     * end button.
     */
    private RongPageInfo mRongPageInfo;
    /**
     * Both presenters are created on the first loadHistory call for their branch and reused for
     * every later page.
     */
    private CTwoCHistoryMsgPresenter mCTwoCPresenter;
    private GroupHistoryMsgPresenter mGroupPresenter;
    // 已上报已读的最新消息时间
    private long mReadTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mConversationType = typeOf(getIntent().getStringExtra("ConversationType"));
        mTargetId = getIntent().getStringExtra("targetId");
        mRongPageInfo = getIntent().getParcelableExtra("rongPageInfo");
        // The page info is pushed to the application only when present, so whatever the
        // application already holds stays untouched otherwise.
        if (mRongPageInfo != null) {
            BaseApplication.getInstance().setRongPageInfo(mRongPageInfo);
        }
        mViewTitle = (ViewTitle) findViewById(R.id.conversation_title);
        mViewTitle.setCenterText(getIntent().getStringExtra("title"));
        mFragment = new ConversationFragment();
        // The loader is set before the fragment is added at the end of onCreate, so every history
        // request from the fragment is served here.
        mFragment.setHistoryLoader(this);
        // 会话未结束时可结束问诊/咨询
        if (mRongPageInfo != null && !Integer.valueOf(1).equals(mRongPageInfo.consultEnd)) {
            // consultEnd is compared with Integer.valueOf(1).equals, so a null value counts as
            // still open. A moduleType of medical picks the consultation wording, and any other
            // value, null included, picks the counselling wording.
            final String action = "medical".equals(mRongPageInfo.moduleType) ? "结束问诊" : "结束咨询";
            mViewTitle.setRightText(action);
            mViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    PopupUtils.showTwoButtonPopupDefault(ConversationActivity.this, "确定" + action + "吗？", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a click on button2 sends the close request; the other
                                    // button does nothing here.
                                    if (v.getId() == R.id.button2) {
                                        // A fresh presenter is made on each confirmation, with
                                        // this activity as its listener, using the page info's
                                        // moduleType and refOpenId.
                                        new RongClosePresenter("commit", ConversationActivity.this)
                                                .initData(mRongPageInfo.moduleType, mRongPageInfo.refOpenId);
                                    }
                                }
                            });
                }
            });
        }
        // 群聊：群名与群选项（群成员、群文件）
        if (mConversationType == Conversation.ConversationType.GROUP) {
            // When the answer comes back through onPageInfoLoaded, the title taken from the intent
            // is replaced.
            GroupPageInfoHandler.Companion.loadGroupPageInfo(mTargetId, this);
        }
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mFragment, "ConversationFragment", R.id.conversation_container);
    }

    @Override
    public void onPageInfoLoaded(final MyGroupPageInfoModel groupInfo) {
        // This overrides the intent title and the right-hand button. For a group that also carried
        // page info, the end button and listener set in onCreate are replaced by the group
        // options.
        mViewTitle.setCenterText(groupInfo.groupName);
        mViewTitle.setRightText("群选项");
        mViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                PopupUtils.showGroupOptionPopup(ConversationActivity.this, mViewTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The member row opens the member list keyed by groupOpenId; any other
                        // option in the popup opens the group file list.
                        if (v.getId() == R.id.group_member_layout) {
                            startActivity(new Intent(ConversationActivity.this, MyGroupMemberListActivity.class)
                                    .putExtra("common_open_id", groupInfo.groupOpenId));
                        } else {
                            GroupFileListActivity.startActivity(ConversationActivity.this, groupInfo.groupOpenId, null, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * "private" / "GROUP" 等会话类型名转为会话类型，默认单聊
     */
    public static Conversation.ConversationType typeOf(String name) {
        // Matching uses getName and ignores case. A null or unrecognized name matches nothing and
        // falls through to PRIVATE.
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * 服务端历史消息转为会话消息，融云编码未知的消息略过
     */
    public static List<Message> toMessages(List<HistoryMsgModel> models, Conversation.ConversationType type, String targetId) {
        // A null input gives an empty list rather than null, so the result can always go straight
        // to a callback's onSuccess.
        List<Message> messages = new ArrayList<>();
        if (models == null) {
            return messages;
        }
        // The logged-in user is read once for the whole batch; if there is none, every message is
        // marked RECEIVE.
        User user = BaseApplication.getInstance().getLoginUser();
        for (HistoryMsgModel model : models) {
            MessageContent content = null;
            try {
                // msgContent is written under both content and msgContent, next to msgType and
                // subType. putOpt skips null values, so missing fields are simply absent from the
                // JSON.
                JSONObject json = new JSONObject();
                json.putOpt("content", model.msgContent);
                json.putOpt("msgContent", model.msgContent);
                json.putOpt("msgType", model.msgType);
                json.putOpt("subType", model.subType);
                byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
                // Each known class's MessageTag value is compared with the record's objectName,
                // and a match is built through that class's public byte[] constructor from the
                // UTF-8 JSON bytes.
                for (Class<? extends MessageContent> c : MESSAGE_TYPES) {
                    if (c.getAnnotation(MessageTag.class).value().equals(model.objectName)) {
                        content = c.getConstructor(byte[].class).newInstance(data);
                    }
                }
            } catch (JSONException | ReflectiveOperationException e) {
                // A JSON or reflection failure is only printed and leaves content null, so the
                // record is skipped like one with an unknown objectName.
                e.printStackTrace();
            }
            if (content == null) {
                continue;
            }
            Message message = Message.obtain(targetId, type, content);
            message.setUId(String.valueOf(model.id));
            message.setSenderUserId(model.fromUserId);
            // A missing server timestamp becomes 0.
            message.setSentTime(model.msgTimestamp == null ? 0 : model.msgTimestamp);
            // The message is marked SEND only when the sender id equals the logged-in user's
            // openId. With sender u1 and openId u1 it is SEND; a different sender, a null sender
            // or no user gives RECEIVE.
            message.setMessageDirection(user != null && model.fromUserId != null && model.fromUserId.equals(user.openId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            messages.add(message);
        }
        return messages;
    }

    @Override
    public void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback) {
        // Group history is keyed by the target id. Private history needs the page info's refOpenId
        // and moduleType, and without page info the fragment gets an empty list at once.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            if (mGroupPresenter == null) {
                mGroupPresenter = new GroupHistoryMsgPresenter("init", this);
            }
            // The fragment's msgTimestamp and callback go straight to the presenter, which passes
            // the callback back into the matching fill method.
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
        // Private-chat records are converted with this conversation's type and target id, so every
        // message belongs to the open conversation.
        callback.onSuccess(toMessages(modelsList, mConversationType, mTargetId));
    }

    @Override
    public void fillGroupHistoryMsg(List<HistoryMsgModel> modelsList, RongIMClient.ResultCallback<List<Message>> callback) {
        onInitEnd(true, null);
        // The messages are delivered to the fragment first and the read report follows, so a slow
        // report never holds back display.
        List<Message> messages = toMessages(modelsList, mConversationType, mTargetId);
        callback.onSuccess(messages);
        // 上报群消息已读：当前最新一条消息的时间
        long newest = mReadTimestamp;
        // newest starts at the last reported time, so it can only grow. With 1000 already reported
        // and a page sent at 800 and 1200, newest becomes 1200 and is reported; an older page
        // later maxes out at 1200 and sends nothing.
        for (Message message : messages) {
            newest = Math.max(newest, message.getSentTime());
        }
        if (newest > mReadTimestamp) {
            // The stored time moves forward before the request goes out, so one time is reported
            // at most once per activity.
            mReadTimestamp = newest;
            // A new presenter is made for each report, with the group target id and the newest
            // sent time.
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
        // This relies on mRongPageInfo being non-null, which holds because the end button is only
        // set up when it is. consultEnd is set to 1, the value onCreate treats as ended, and the
        // right-hand text is cleared.
        mRongPageInfo.consultEnd = 1;
        mViewTitle.setRightText(null);
    }
}
