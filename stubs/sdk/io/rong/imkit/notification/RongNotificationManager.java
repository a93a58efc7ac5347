// Stand-in for the RongCloud IM UI kit's message notifications (io.rong.imkit.notification.RongNotificationManager;
// the kit is served by no registry). A message received for a conversation that no conversation screen shows posts a
// notification, one per conversation with its latest message; tapping it opens the conversation as the kit's router
// does (RouteUtils, the app's "ConversationActivity"). The IM client stand-in registers it when the app's process starts.
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongNotificationManager extends RongIMClient.OnReceiveMessageListener {
    private static final String CHANNEL_ID = "rc_notification_id";
    /** The conversation that a conversation screen shows now ("type:targetId"), or null. */
    private static String shown;

    private final Context context;

    public RongNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A conversation screen comes to the front (type and id), or leaves it (nulls). */
    public static void setShownConversation(Conversation.ConversationType type, String targetId) {
        shown = type == null ? null : type.getName() + ":" + targetId;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        String key = message.getConversationType().getName() + ":" + message.getTargetId();
        if (key.equals(shown)) return false;
        Intent open = RouteUtils.conversationIntent(context, message.getConversationType(), message.getTargetId(),
                false, null, "ConversationActivity");
        if (open == null) return false;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_HIGH));
        String text = message.getContent() instanceof TextMessage
                ? ((TextMessage) message.getContent()).getContent() : "您收到了一条新消息";
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTargetId())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, key.hashCode(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(key, 0, notification);
        return false;
    }
}
