// Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient; the IM SDK is served by no registry, and its
// server can't be had). No network: connect() takes the token as the user id and connects to the cloud stand-in
// (io.rong.cloud.RongCloud), which hands sent messages to the other side and this device the messages sent to it.
// Sent and received messages are kept in memory, and getHistoryMessages() answers from that store. Logged in
// elsewhere, the status turns KICKED_OFFLINE_BY_OTHER_CLIENT. Callbacks run at once on the caller's thread. A new
// app process (init) also starts the IM kit's notifications (RongNotificationManager).
package io.rong.imlib;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.rong.imkit.notification.RongNotificationManager;
import io.rong.imlib.model.Conversation;
import io.rong.cloud.RongCloud;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;

public class RongIMClient implements RongCloud.Device {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private Context context;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private ConnectionStatusListener statusListener;
    private final List<Message> messages = new ArrayList<>();
    private int lastMessageId;
    private final List<OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** A new app process (another application context) starts unconnected, with an empty store. */
    public static void init(Context context, String appKey) {
        // appKey is never read here, unlike the SDK, which identifies the app to RongCloud by it.
        if (INSTANCE.context != context.getApplicationContext()) {
            if (INSTANCE.currentUserId != null) RongCloud.disconnect(INSTANCE.currentUserId, INSTANCE);
            INSTANCE.currentUserId = null;
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
            INSTANCE.statusListener = null;
            INSTANCE.receiveListeners.clear();
            synchronized (INSTANCE.messages) {
                INSTANCE.messages.clear();
            }
            // the IM kit's notifications for conversations that are not on screen
            INSTANCE.receiveListeners.add(new RongNotificationManager(context));
        }
        INSTANCE.context = context.getApplicationContext();
    }

    /** An empty token is refused; any other token is taken as the user id of this device. */
    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
            if (callback != null) callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        if (INSTANCE.currentUserId != null) RongCloud.disconnect(INSTANCE.currentUserId, INSTANCE);
        INSTANCE.currentUserId = token;
        RongCloud.connect(token, INSTANCE);
        // Goes straight to CONNECTED; the SDK reports CONNECTING first and connects in the
        // background.
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(token);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public void disconnect() {
        if (currentUserId != null) RongCloud.disconnect(currentUserId, this);
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        if (currentUserId != null) RongCloud.disconnect(currentUserId, this);
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
        currentUserId = null;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    Context getContext() {
        return context;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) statusListener.onChanged(newStatus);
    }

    /**
     * Sends (stores) a message: it gets an id, the sender and the time; the content's message handler, if its
     * {@link MessageTag} names one, prepares it; persisted types go into the history.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        synchronized (messages) {
            message.setMessageId(++lastMessageId);
        }
        message.setUId(UUID.randomUUID().toString());
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) callback.onAttached(message);
        // A send that fails here is not kept in the history, while the SDK keeps a failed message
        // in its local store.
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED || message.getContent() == null) {
            if (callback != null) callback.onError(message, status != ConnectionStatusListener.ConnectionStatus.CONNECTED
                    ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null && tag.messageHandler() != MessageHandler.class && context != null) {
            try {
                Constructor<? extends MessageHandler> c = tag.messageHandler().getConstructor(Context.class);
                c.newInstance(context).encodeMessage(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            synchronized (messages) {
                messages.add(message);
            }
        }
        RongCloud.send(message);
        if (callback != null) callback.onSuccess(message);
    }

    /**
     * The cloud hands on a message sent to this device's user: it is kept and the listeners are told. A custom
     * type (outside io.rong.message) that was not registered can't be decoded here and is dropped.
     */
    @Override
    public void onReceived(Message message) {
        Class<?> type = message.getContent().getClass();
        // Dropped here, whereas the SDK delivers an unregistered type as an UnknownMessage.
        if (!type.getName().startsWith("io.rong.message.") && !messageTypes.contains(type)) return;
        synchronized (messages) {
            message.setMessageId(++lastMessageId);
            messages.add(message);
        }
        for (OnReceiveMessageListener listener : new ArrayList<>(receiveListeners)) {
            // left is always 0 here; the SDK passes how many messages of a received batch are
            // still to come.
            listener.onReceived(message, 0);
        }
    }

    /** The account has connected on another device. */
    @Override
    public void onKicked() {
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListeners.remove(listener);
    }

    /** Custom message types that this device can decode. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            if (!INSTANCE.messageTypes.contains(type)) INSTANCE.messageTypes.add(type);
        }
    }

    /** Stored messages of one conversation older than oldestMessageId (all when it is -1 or 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = messages.get(i);
                if (m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId)
                        && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    result.add(m);
                }
            }
        }
        callback.onSuccess(result);
    }

    public enum ErrorCode {
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class OnReceiveMessageListener {
        /** @param left how many more messages are on their way */
        public abstract boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode e);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * Only four of the SDK's connection statuses.
             */
            CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
