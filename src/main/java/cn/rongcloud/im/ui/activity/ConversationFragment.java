package cn.rongcloud.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.rongcloud.im.extension.ConsultationRecordsExtensionModule;
import cn.rongcloud.im.extension.GaugeExtensionModule;
import cn.rongcloud.im.extension.MedicalRecordsExtensionModule;
import cn.rongcloud.im.extension.PrescriptionExtensionModule;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.YGGaugeTextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.YGSystemNoticeTextMessageItemProvider;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话页：标题栏、消息列表、输入栏（文字与扩展插件）
 * 消息列表 = 服务端历史消息（由 HistoryLoader 按时间戳分页提供）+ 本地较新的消息；滑到顶部加载更早的消息
 */
public class ConversationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 服务端历史消息，msgTimestamp 为 -1 时取最新一页
     */
    public interface HistoryLoader {
        void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback);
    }

    // 服务端历史消息的融云编码对应的消息类型
    private static final List<Class<? extends MessageContent>> MESSAGE_TYPES =
            Arrays.asList(TextMessage.class, YGSystemNoticeMessage.class, YGGaugeMessage.class);
    private static final int LOCAL_COUNT = 100;

    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    private String mTitle;
    private String mRightText;
    private ViewTitle.OnRightClickListener mRightListener;
    private HistoryLoader mHistoryLoader;

    protected ViewTitle mViewTitle;
    private RecyclerView mRecyclerView;
    private EditText mInputText;
    private RongExtension mExtension;

    private final List<BaseMessageItemProvider<?>> mProviders = Arrays.asList(new TextMessageItemProvider(),
            new YGSystemNoticeTextMessageItemProvider(), new YGGaugeTextMessageItemProvider());
    private final List<Message> mRemoteMessages = new ArrayList<>();
    private final Set<String> mRemoteIds = new HashSet<>();
    private final List<UiMessage> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean mNoMore;

    public ConversationFragment(Conversation.ConversationType type, String targetId, String title) {
        super(R.layout.conversation_fragment);
        mConversationType = type;
        mTargetId = targetId;
        mTitle = title;
    }

    public void setHistoryLoader(HistoryLoader loader) {
        mHistoryLoader = loader;
    }

    /**
     * 标题栏右侧按钮，text 为空时隐藏
     */
    public void setRightAction(String text, ViewTitle.OnRightClickListener listener) {
        mRightText = text;
        mRightListener = listener;
        if (mViewTitle != null) {
            mViewTitle.setRightText(text);
            mViewTitle.setOnRightTitleClickListener(listener);
        }
    }

    /**
     * "private" / "GROUP" 等会话类型名转为会话类型，默认单聊
     */
    public static Conversation.ConversationType typeOf(String name) {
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
        List<Message> messages = new ArrayList<>();
        if (models == null) {
            return messages;
        }
        User user = BaseApplication.getInstance().getLoginUser();
        for (HistoryMsgModel model : models) {
            MessageContent content = null;
            try {
                JSONObject json = new JSONObject();
                json.putOpt("content", model.msgContent);
                json.putOpt("msgContent", model.msgContent);
                json.putOpt("msgType", model.msgType);
                json.putOpt("subType", model.subType);
                byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
                for (Class<? extends MessageContent> c : MESSAGE_TYPES) {
                    if (c.getAnnotation(MessageTag.class).value().equals(model.objectName)) {
                        content = c.getConstructor(byte[].class).newInstance(data);
                    }
                }
            } catch (JSONException | ReflectiveOperationException e) {
                e.printStackTrace();
            }
            if (content == null) {
                continue;
            }
            Message message = Message.obtain(targetId, type, content);
            message.setUId(String.valueOf(model.id));
            message.setSenderUserId(model.fromUserId);
            message.setSentTime(model.msgTimestamp == null ? 0 : model.msgTimestamp);
            message.setMessageDirection(user != null && model.fromUserId != null && model.fromUserId.equals(user.openId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            messages.add(message);
        }
        return messages;
    }

    @Override
    public void initView() {
        mViewTitle = (ViewTitle) findViewById(R.id.conversation_title);
        mViewTitle.setCenterText(mTitle);
        setRightAction(mRightText, mRightListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.conversation_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // 滑到顶部时加载更早的历史消息
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1) && !mNoMore
                        && !mRemoteMessages.isEmpty()) {
                    loadHistory(mRemoteMessages.get(0).getSentTime());
                }
            }
        });
        mInputText = (EditText) findViewById(R.id.rc_edit_text);
        mExtension = (RongExtension) findViewById(R.id.rc_extension);
        mExtension.bindToConversation(this, mConversationType, mTargetId);
        initPlugins();
    }

    /**
     * 输入栏插件：处方、就诊记录、咨询记录、量表
     */
    private void initPlugins() {
        LinearLayout pluginBar = (LinearLayout) findViewById(R.id.rc_plugin_bar);
        IExtensionModule[] modules = {new PrescriptionExtensionModule(), new MedicalRecordsExtensionModule(),
                new ConsultationRecordsExtensionModule(), new GaugeExtensionModule()};
        for (IExtensionModule module : modules) {
            List<IPluginModule> plugins = module.getPluginModules(mConversationType);
            if (plugins == null) {
                continue;
            }
            for (final IPluginModule plugin : plugins) {
                final int index = pluginBar.getChildCount();
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(plugin.obtainTitle(getContext()));
                view.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(ConversationFragment.this, mExtension, index);
                    }
                });
                pluginBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.rc_send_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mNoMore = false;
        loadHistory(-1);
    }

    private void loadHistory(final long msgTimestamp) {
        if (mHistoryLoader == null) {
            showMessages(true);
            return;
        }
        mHistoryLoader.loadHistory(msgTimestamp, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (!canGoon()) {
                    return;
                }
                boolean added = false;
                for (Message message : messages) {
                    if (mRemoteIds.add(message.getUId())) {
                        mRemoteMessages.add(message);
                        added = true;
                    }
                }
                mNoMore = !added;
                Collections.sort(mRemoteMessages, BY_TIME);
                showMessages(msgTimestamp == -1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    private static final Comparator<Message> BY_TIME = new Comparator<Message>() {
        @Override
        public int compare(Message m1, Message m2) {
            return Long.compare(m1.getSentTime(), m2.getSentTime());
        }
    };

    /**
     * 服务端历史消息之后接上本地较新的消息
     */
    private void showMessages(final boolean scrollToBottom) {
        final long newest = mRemoteMessages.isEmpty() ? 0 : mRemoteMessages.get(mRemoteMessages.size() - 1).getSentTime();
        RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, LOCAL_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> local) {
                        List<Message> all = new ArrayList<>(mRemoteMessages);
                        for (Message message : local) {
                            if (message.getSentTime() > newest) {
                                all.add(message);
                            }
                        }
                        Collections.sort(all, BY_TIME);
                        int oldCount = mMessages.size();
                        mMessages.clear();
                        for (Message message : all) {
                            UiMessage uiMessage = new UiMessage(message);
                            if (mAdapter.getItemViewType(uiMessage) >= 0) {
                                mMessages.add(uiMessage);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        if (!mMessages.isEmpty()) {
                            mRecyclerView.scrollToPosition(scrollToBottom ? mMessages.size() - 1
                                    : Math.max(mMessages.size() - oldCount, 0));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    /**
     * 发送文字消息
     */
    @Override
    public void onClick(View v) {
        String text = mInputText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mTargetId)) {
            return;
        }
        Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                mInputText.setText("");
                showMessages(true);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                showToastShort("消息发送失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtension.onActivityResult(requestCode, resultCode, data);
        // 插件可能已发出消息
        showMessages(true);
    }

    @Override
    protected String getPageKey() {
        return null;
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        int getItemViewType(UiMessage message) {
            for (int i = 0; i < mProviders.size(); i++) {
                if (mProviders.get(i).isItemViewType(message)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewType(mMessages.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mProviders.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            mProviders.get(getItemViewType(position)).bindViewHolder(holder, mMessages.get(position), position,
                    mMessages, null);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    /**
     * 文字消息气泡
     */
    private static class TextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {

        @Override
        protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_text_message_item, parent, false));
        }

        @Override
        protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage content,
                                                    UiMessage uiMessage, int position, List<UiMessage> list,
                                                    IViewProviderListener<UiMessage> listener) {
            TextView view = holder.getView(R.id.rc_text);
            boolean send = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
            view.setBackgroundResource(send ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
            view.setTextColor(Color.parseColor(send ? "#ffffff" : "#333333"));
            view.setText(TextViewUtils.getSpannable(content.getContent(), null));
        }

        @Override
        protected boolean onItemClick(ViewHolder holder, TextMessage content, UiMessage uiMessage, int position,
                                      List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            return false;
        }

        @Override
        protected boolean isMessageViewType(MessageContent messageContent) {
            return messageContent instanceof TextMessage;
        }

        @Override
        public Spannable getSummarySpannable(Context context, TextMessage content) {
            return new SpannableString(content.getContent() == null ? "" : content.getContent());
        }
    }
}
