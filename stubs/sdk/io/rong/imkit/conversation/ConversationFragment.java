// Stand-in for the RongCloud IM UI kit's conversation screen (io.rong.imkit.conversation.ConversationFragment): the
// message list, the input bar with a send button, and the plugins of the registered extension modules. The list is
// the older messages that the host loads from its own server (HistoryLoader, paged by time, more when scrolled to the
// top), then the newer ones kept by the IM client; a message received for this conversation shows at once. The
// conversation is given by initConversation(), else by the host activity's extras "ConversationType" and "targetId".
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.notification.RongNotificationManager;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    /** Older messages from the host's own server; msgTimestamp -1 asks for the newest page. */
    public interface HistoryLoader {
        void loadHistory(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callback);
    }

    private static final int LOCAL_COUNT = 100;

    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    private HistoryLoader mHistoryLoader;

    private RecyclerView mRecyclerView;
    private EditText mInputText;
    private RongExtension mExtension;

    private final List<BaseMessageItemProvider<?>> mProviders = new ArrayList<>();
    private final List<Message> mRemoteMessages = new ArrayList<>();
    private final Set<String> mRemoteIds = new HashSet<>();
    private final List<UiMessage> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean mNoMore;

    private final RongIMClient.OnReceiveMessageListener mReceiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (mRecyclerView != null && message.getConversationType() == mConversationType
                    && TextUtils.equals(message.getTargetId(), mTargetId)) {
                showMessages(true);
            }
            return false;
        }
    };

    public void initConversation(String targetId, Conversation.ConversationType type, Bundle bundle) {
        mTargetId = targetId;
        mConversationType = type;
    }

    public void setHistoryLoader(HistoryLoader loader) {
        mHistoryLoader = loader;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mTargetId == null && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            mTargetId = intent.getStringExtra("targetId");
            mConversationType = Conversation.ConversationType.PRIVATE;
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equalsIgnoreCase(intent.getStringExtra("ConversationType"))) mConversationType = type;
            }
        }
        View view = inflater.inflate(R.layout.rc_conversation_fragment, container, false);
        mProviders.clear();
        mProviders.add(new TextMessageItemProvider());
        mProviders.addAll(RongConfigCenter.conversationConfig().getMessageProviders());
        mRecyclerView = view.findViewById(R.id.rc_message_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // scrolled to the top: older messages from the host
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1) && !mNoMore
                        && !mRemoteMessages.isEmpty()) {
                    loadHistory(mRemoteMessages.get(0).getSentTime());
                }
            }
        });
        mInputText = view.findViewById(R.id.rc_edit_text);
        view.findViewById(R.id.rc_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mExtension = view.findViewById(R.id.rc_extension);
        mExtension.bindToConversation(this, mConversationType, mTargetId);
        addPlugins((LinearLayout) view.findViewById(R.id.rc_plugin_bar));
        RongIMClient.addOnReceiveMessageListener(mReceiveListener);
        loadHistory(-1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongNotificationManager.setShownConversation(mConversationType, mTargetId);
    }

    @Override
    public void onPause() {
        RongNotificationManager.setShownConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(mReceiveListener);
        super.onDestroyView();
    }

    /** The plugins that the registered extension modules give for this conversation type. */
    private void addPlugins(LinearLayout pluginBar) {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this, mExtension);
            List<IPluginModule> plugins = module.getPluginModules(mConversationType);
            if (plugins == null) continue;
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

    private void loadHistory(final long msgTimestamp) {
        if (mHistoryLoader == null) {
            showMessages(true);
            return;
        }
        mHistoryLoader.loadHistory(msgTimestamp, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (mRecyclerView == null) return;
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

    /** The server's history, then the newer messages kept by the IM client. */
    private void showMessages(final boolean scrollToBottom) {
        final long newest = mRemoteMessages.isEmpty() ? 0 : mRemoteMessages.get(mRemoteMessages.size() - 1).getSentTime();
        RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, LOCAL_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> local) {
                        List<Message> all = new ArrayList<>(mRemoteMessages);
                        for (Message message : local) {
                            if (message.getSentTime() > newest) all.add(message);
                        }
                        Collections.sort(all, BY_TIME);
                        int oldCount = mMessages.size();
                        mMessages.clear();
                        for (Message message : all) {
                            UiMessage uiMessage = new UiMessage(message);
                            if (mAdapter.getItemViewType(uiMessage) >= 0) mMessages.add(uiMessage);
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

    private void sendText() {
        String text = mInputText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mTargetId)) return;
        Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            // The empty onAttached adds nothing to the list, so a sent message shows only after
            // onSuccess. The kit's own screen lists a message while it is sending and keeps a
            // failed one with a resend mark.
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
                Toast.makeText(getContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtension.onActivityResult(requestCode, resultCode, data);
        // a plugin may have sent a message
        showMessages(true);
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        int getItemViewType(UiMessage message) {
            for (int i = 0; i < mProviders.size(); i++) {
                if (mProviders.get(i).isItemViewType(message)) return i;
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

    /** The kit's own text bubble. */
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
